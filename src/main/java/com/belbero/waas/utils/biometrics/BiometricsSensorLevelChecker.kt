/*
 * Grades strong-biometric support as a SensorLevel, and adds two predicates that decide whether a
 * level is usable or strong.
 */
package com.belbero.waas.utils.biometrics

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
import androidx.biometric.BiometricManager.BIOMETRIC_STATUS_UNKNOWN
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS

class BiometricsSensorLevelChecker(context: Context) {

    private val biometricManager = BiometricManager.from(context)

    /**
     * Success gives NORMAL; the unknown status and the listed errors give null; any other code
     * gives WEAK. STRONG is never returned here.
     */
    fun check(): SensorLevel? {
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            BIOMETRIC_SUCCESS -> SensorLevel.NORMAL
            BIOMETRIC_STATUS_UNKNOWN,
            BIOMETRIC_ERROR_UNSUPPORTED,
            BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BIOMETRIC_ERROR_NONE_ENROLLED,
            BIOMETRIC_ERROR_NO_HARDWARE,
            BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED,
            -> null
            else -> SensorLevel.WEAK
        }
    }
}

/**
 * True for STRONG and NORMAL, so only WEAK fails.
 */
val SensorLevel.isUsable
    get() = this != SensorLevel.WEAK

/**
 * Only STRONG passes, so a NORMAL result from check is usable but not strong.
 */
val SensorLevel.isStrong
    get() = this == SensorLevel.STRONG
