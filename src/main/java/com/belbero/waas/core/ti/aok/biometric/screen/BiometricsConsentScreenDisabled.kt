/*
 * Renders BiometricsConsentScreen with every click callback as an empty lambda and
 * strongBiometricsAvailable set to false.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable

@WaasPreviews
@Composable
fun BiometricsConsentScreenDisabled() {
    BiometricsConsentScreen(
        onNotNowClick = {}, onShowInfoClick = {}, onAllowClick = {}, strongBiometricsAvailable = false,
    )
}
