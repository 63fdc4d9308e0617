package com.belbero.waas.biometric

import android.content.Context

/**
 * Opens an info screen about biometrics, given whether strong sensors exist.
 */
interface BiometricsInfoScreenLauncher {
    fun launch(context: Context, isStrongBiometricSensors: Boolean)
}
