/*
 * Renders BiometricsSettingsScreen with fixed toggle states and empty handlers, so the toggles and
 * buttons show a state that no interaction can change.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable
import com.belbero.waas.biometric.BiometricScreenState

@WaasPreviews
@Composable
fun BiometricsSettingsScreenDisabled() {
    // Here biometricsForOtherServicesVisible is false while strongBiometricsAvailable is true; the
    // other-services toggle is unchecked, the AokIdent toggle is checked, and both are enabled.
    BiometricsSettingsScreen(
        biometricsForOtherServicesVisible = false,
        strongBiometricsAvailable = true,
        useBiometricsForOtherServices = BiometricScreenState.ToggleState(isChecked = false, isEnabled = true),
        useBiometricsForAokIdent = BiometricScreenState.ToggleState(isChecked = true, isEnabled = true),
        onBackClick = {},
        onUseInOthersChange = {},
        onUseInAOKChange = {},
        onMoreClick = {},
    )
}
