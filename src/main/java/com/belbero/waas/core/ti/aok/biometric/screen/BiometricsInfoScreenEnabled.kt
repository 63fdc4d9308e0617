/*
 * Makes the same BiometricsInfoScreen call as the Disabled variant except that
 * strongBiometricsAvailable is true; each handler is still an empty lambda.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable

@WaasPreviews
@Composable
fun BiometricsInfoScreenEnabled() {
    BiometricsInfoScreen(
        strongBiometricsAvailable = true,
        onBackPressed = {},
        onCloseClick = {},
        onMoreInfoClick = {},
    )
}
