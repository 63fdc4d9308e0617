/*
 * Runs a password change through FenbeVexManager and maps each of its statuses to a
 * TwoFactorPinChangeResult.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager

internal class TwoFactorPinChanger(private val fenbeVexManager: FenbeVexManager) {

    suspend fun execute(): TwoFactorPinChangeResult =
        when(fenbeVexManager.changePassword()) {
            FenbeVexManager.Status.SUCCESS -> TwoFactorPinChangeResult.Changed
            FenbeVexManager.Status.FAILED -> failed()
            FenbeVexManager.Status.CANCELLED -> cancelled()
        }

    /**
     * A cancelled change is reported as Failed with the Cancelled enrollment exception, so callers
     * can tell it apart from a plain failure.
     */
    private fun cancelled() = TwoFactorPinChangeResult.Failed(TwoFactorException.TwoFactorEnrollment.Cancelled)
    private fun failed() = TwoFactorPinChangeResult.Failed(TwoFactorException.TwoFactorEnrollment.Failed())
}
