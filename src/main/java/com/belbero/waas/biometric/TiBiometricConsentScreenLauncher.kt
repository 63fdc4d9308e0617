/*
 * Launches a consent screen for TI biometrics and reports continue, cancel or info requests to a
 * listener.
 */
package com.belbero.waas.biometric

import android.content.Context

interface TiBiometricConsentScreenLauncher {
    fun launch(context: Context, strongBiometricSensors: Boolean, listener: Listener)

    interface Listener {
        fun onContinue()
        fun onCancel()
        fun onShowInfo()
    }
}
