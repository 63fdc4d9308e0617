/*
 * Renders BiometricsInfoScreen with strongBiometricsAvailable false and empty back, close and
 * more-info handlers, so no tap has any effect.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable

@WaasPreviews
@Composable
fun BiometricsInfoScreenDisabled() {
    BiometricsInfoScreen(
        strongBiometricsAvailable = false,
        onBackPressed = {},
        onCloseClick = {},
        onMoreInfoClick = {},
    )
}
