package com.belbero.waas.twofa.waitingtwofa

import com.belbero.waas.twofa.UserIdentity

/**
 * Suspends until fenbeVexActionsExecutor's userIdentityChannel takes the identity.
 */
internal suspend fun WaitingTwoFaConfirmationHandler.sendUserIdentity(userIdentity: UserIdentity) =
    fenbeVexActionsExecutor.userIdentityChannel.emit(userIdentity)
