/*
 * Maps what BiometricManager reports for BIOMETRIC_STRONG authenticators onto the three
 * BiometricStatus values.
 */
package com.belbero.waas.utils.biometrics

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG

class BiometricsAvailabilityCheckerImpl(context: Context) : BiometricsAvailabilityChecker {
    private val biometricManager = BiometricManager.from(context)

    override fun check(): BiometricStatus {
        // Only BIOMETRIC_SUCCESS gives AVAILABLE, and only BIOMETRIC_ERROR_NONE_ENROLLED gives
        // HAS_NOT_SET_UP; the listed errors and any other code give UNAVAILABLE.
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.AVAILABLE
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.HAS_NOT_SET_UP
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            -> BiometricStatus.UNAVAILABLE
            else -> BiometricStatus.UNAVAILABLE
        }
    }
}
