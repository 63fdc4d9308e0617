/*
 * Turns the listener-based consent screen into a suspending call that returns true when the user
 * continues and false when they cancel. The info action opens the biometrics info screen without
 * resuming, so the caller keeps waiting for one of the other two answers.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.biometric.TiBiometricConsentScreenLauncher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun TiBiometricConsentScreenLauncher.awaitConsent(
    context: Context,
    biometricsInfoScreenLauncher: BiometricsInfoScreenLauncher,
    strongBiometricSensors: Boolean,
): Boolean = suspendCancellableCoroutine { continuation ->
    launch(
        context,
        strongBiometricSensors,
        object : TiBiometricConsentScreenLauncher.Listener {

            override fun onContinue() {
                // The isActive check keeps a later callback from resuming a continuation that has
                // already finished or been cancelled, which would otherwise throw.
                if (continuation.isActive) {
                    continuation.resume(true)
                }
            }

            override fun onCancel() {
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }

            override fun onShowInfo() {
                biometricsInfoScreenLauncher.launch(
                    context,
                    strongBiometricSensors,
                )
            }
        })
}
