/*
 * Forwards a non-null login session to the executor's login session channel, and a null session
 * sends nothing.
 */
package com.belbero.waas.twofa.waitingtwofa

internal suspend fun WaitingTwoFaConfirmationHandler.sendLoginSession(
    loginSession: String?
) {
    loginSession?.let { fenbeVexActionsExecutor.loginSessionChannel.send(loginSession) }
}
