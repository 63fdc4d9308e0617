/*
 * Asks the user for consent to biometric setup and hands the answer to two-factor setup. handle
 * first reads the sensor level. It then suspends on the consent screen until the user continues or
 * cancels. Finally it connects the two-factor controller and passes the boolean consent to
 * setupTiBiometrics, returning that call's result.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.biometric.TiBiometricConsentScreenLauncher
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.biometrics.isStrong
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class TiBiometricConsentRequiredHandler(
    private val twoFactorController: TwoFactorController,
    private val sensorLevelChecker: BiometricsSensorLevelChecker,
    private val tiBiometricConsentScreenLauncher: TiBiometricConsentScreenLauncher,
    private val biometricsInfoScreenLauncher: BiometricsInfoScreenLauncher,
    private val context: Context,
) {

    suspend fun handle(): WaaSResult<Unit> {
        // A null check result counts as not strong, so the consent screen is then told that no
        // strong biometric sensors are present.
        val hasStrongBiometrics =
            sensorLevelChecker.check()?.isStrong == true

        val userConsent = tiBiometricConsentScreenLauncher.awaitConsent(
            context = context,
            strongBiometricSensors = hasStrongBiometrics,
            biometricsInfoScreenLauncher = biometricsInfoScreenLauncher
        )

        return twoFactorController.connect().setupTiBiometrics(userConsent)
    }
}
