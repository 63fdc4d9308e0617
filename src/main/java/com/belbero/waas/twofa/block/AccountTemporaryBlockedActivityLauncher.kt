package com.belbero.waas.twofa.block

import java.time.LocalDateTime

/**
 * Shows the temporary-block screen and suspends until the user dismisses it.
 */
interface AccountTemporaryBlockedActivityLauncher {

    /**
     * Method returns only when user cancels [AccountTemporaryBlockedActivity].
     */
    suspend fun launch(accountBlockedUntil: LocalDateTime)
}
