/*
 * Renders BiometricsSettingsScreen with fixed toggle states and empty handlers, so the displayed
 * state stays the same whatever is tapped.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable
import com.belbero.waas.biometric.BiometricScreenState

@WaasPreviews
@Composable
fun BiometricsSettingsScreenEnabled() {
    // The arguments match the Disabled variant except for biometricsForOtherServicesVisible =
    // true, so the two variants differ only in that flag.
    BiometricsSettingsScreen(
        biometricsForOtherServicesVisible = true,
        strongBiometricsAvailable = true,
        useBiometricsForOtherServices = BiometricScreenState.ToggleState(isChecked = false, isEnabled = true),
        useBiometricsForAokIdent = BiometricScreenState.ToggleState(isChecked = true, isEnabled = true),
        onBackClick = {},
        onUseInOthersChange = {},
        onUseInAOKChange = {},
        onMoreClick = {},
    )
}
