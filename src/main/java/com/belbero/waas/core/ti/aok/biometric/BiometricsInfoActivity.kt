/*
 * Shows a Compose info screen about biometrics and tells it whether strong biometric sensors are
 * available, read from a boolean intent extra. The close and back actions both finish the
 * activity. The more-info action sends a fixed web address to whatever app handles ACTION_VIEW.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belbero.waas.core.ti.aok.biometric.screen.BiometricsInfoScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

private const val MORE_INFO_URL = "https://www.aok.de/pk/faq/"

/**
 * Biometric info
 */
internal class BiometricsInfoActivity : AppCompatActivity() {
    companion object {
        internal const val EXTRA_IS_STRONG_BIOMETRIC_SENSORS = "com.belbero.waas/EXTRA_IS_STRONG_BIOMETRIC_SENSORS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, it defaults to false, so a launch without it shows the screen
        // as if strong sensors were unavailable.
        val isStrongBiometricSensors = intent.getBooleanExtra(EXTRA_IS_STRONG_BIOMETRIC_SENSORS, false)
        setAOKComposeContent {
            BiometricsInfoScreen(
                strongBiometricsAvailable = isStrongBiometricSensors,
                onCloseClick = ::finish,
                onBackPressed = ::finish,
                onMoreInfoClick = {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(MORE_INFO_URL)))
                },
            )
        }
    }
}
