package com.belbero.waas.utils.biometrics

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

/**
 * Opens the device settings where the user sets up biometrics: the enrollment screen where the
 * system has one (API 30+), the security settings before that.
 */
class DeviceBiometricsSettingsLauncher(private val context: Context) {

    fun launch() {
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Settings.ACTION_BIOMETRIC_ENROLL
        } else {
            Settings.ACTION_SECURITY_SETTINGS
        }
        context.startActivity(Intent(action))
    }
}
