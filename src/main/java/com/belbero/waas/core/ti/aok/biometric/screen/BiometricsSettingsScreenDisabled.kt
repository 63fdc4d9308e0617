package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable
import com.belbero.waas.biometric.BiometricScreenState

@WaasPreviews
@Composable
fun BiometricsSettingsScreenDisabled() {
    // Only visible differs from the enabled preview; enabled and both toggle states are identical.
    BiometricsSettingsScreen(
        visible = false,
        enabled = true,
        qesToggleState = BiometricScreenState.ToggleState(isOn = false, isEnabled = true),
        pinToggleState = BiometricScreenState.ToggleState(isOn = true, isEnabled = true),
        onBackPressed = {},
        onQesClicked = {},
        onPinClicked = {},
        onPinChangeClicked = {},
    )
}
