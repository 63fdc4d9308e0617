/*
 * Starts the biometrics info activity from a given Context and passes the strong-sensor flag under
 * the extra key that the activity reads in onCreate.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.content.Context
import android.content.Intent
import com.belbero.waas.biometric.BiometricsInfoScreenLauncher
import com.belbero.waas.utils.singleInstance

/**
 * A implementation of [BiometricsInfoScreenLauncher]
 */
internal class BiometricsInfoScreenLauncherImpl : BiometricsInfoScreenLauncher {
    override fun launch(context: Context, isStrongBiometricSensors: Boolean) {
        // Using the companion constant keeps writer and reader in step, because a mismatched key
        // would silently read as false.
        val intent = Intent(context, BiometricsInfoActivity::class.java)
            .putExtra(BiometricsInfoActivity.Companion.EXTRA_IS_STRONG_BIOMETRIC_SENSORS, isStrongBiometricSensors)
            .singleInstance()

        context.startActivity(intent)
    }
}
