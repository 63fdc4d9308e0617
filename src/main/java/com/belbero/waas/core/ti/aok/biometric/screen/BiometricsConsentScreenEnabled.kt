/*
 * Renders BiometricsConsentScreen with empty click callbacks; it differs from the Disabled variant
 * only in strongBiometricsAvailable = true.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable

@WaasPreviews
@Composable
fun BiometricsConsentScreenEnabled() {
    BiometricsConsentScreen(
        onNotNowClick = {}, onShowInfoClick = {}, onAllowClick = {}, strongBiometricsAvailable = true,
    )
}
