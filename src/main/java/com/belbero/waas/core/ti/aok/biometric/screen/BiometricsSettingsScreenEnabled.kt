package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.runtime.Composable
import com.belbero.waas.biometric.BiometricScreenState

@WaasPreviews
@Composable
fun BiometricsSettingsScreenEnabled() {
    // QES off and PIN on, both interactive, so one preview shows both toggle positions.
    BiometricsSettingsScreen(
        visible = true,
        enabled = true,
        qesToggleState = BiometricScreenState.ToggleState(isOn = false, isEnabled = true),
        pinToggleState = BiometricScreenState.ToggleState(isOn = true, isEnabled = true),
        onBackPressed = {},
        onQesClicked = {},
        onPinClicked = {},
        onPinChangeClicked = {},
    )
}
