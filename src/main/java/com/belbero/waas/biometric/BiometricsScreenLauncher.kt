/*
 * Launches the biometrics screen with a starting state. The screen reports user actions through
 * Listener, and the caller pushes later state and operation completion back through the returned
 * ChangeNotifier.
 */
package com.belbero.waas.biometric

import android.content.Context

interface BiometricsScreenLauncher {
    fun launch(context: Context, state: BiometricScreenState, onToggleBiometricTriggered: Listener): ChangeNotifier

    interface Listener {
        fun onPartnerBiometricToggled(isChecked: Boolean)
        fun onTiBiometricToggled(isChecked: Boolean)
        fun onOpenBiometricsInfoScreen()
        fun onCheckBiometricsAvailabilityStatus()
        fun onClosed()
    }

    interface ChangeNotifier {
        fun onBiometricsStateUpdated(state: BiometricScreenState)
        fun onBiometricsOperationFinished()
    }
}
