package com.belbero.waas.twofa

import com.belbero.waas.twofa.errorhandling.TwoFactorException
import com.belbero.waas.twofa.fenbevex.FenbeVexManager
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Switches the FenbeVex biometric unlock on or off; Success carries the new setting.
 */
internal class TwoFactorBiometricSettingsHandler(
    private val fenbeVexManager: FenbeVexManager,
) {
    suspend fun changeBiometricsSettings(enable: Boolean): WaaSResult<Boolean> =
        when (val status = fenbeVexManager.changeBiometricSettings(enable)) {
            is Failure -> status
            is Success -> when (status.data) {
                FenbeVexManager.Status.SUCCESS -> Success(enable)
                FenbeVexManager.Status.FAILED -> Failure(TwoFactorException.ChangeBiometricSettings.Failed)
                FenbeVexManager.Status.CANCELLED -> Failure(TwoFactorException.ChangeBiometricSettings.Cancelled)
            }
        }
}
