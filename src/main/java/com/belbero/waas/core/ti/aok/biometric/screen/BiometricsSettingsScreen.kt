/*
 * Renders a stateless biometrics settings screen in Jetpack Compose, with a header image and
 * title, a description, a link, one or two switch rows and, when needed, an alert. All state
 * arrives as parameters and every user action goes back through callbacks, so the caller owns the
 * toggle state. A switch only changes visibly after the caller recomposes with a new ToggleState.
 * Both switches share the SwitchRow layout, and two previews render opposite parameter
 * combinations.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.LinkSize
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer12
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * The AOK-ident switch is always shown, while the other-services switch appears only when
 * biometricsForOtherServicesVisible is true; otherwise its ToggleState and onUseInOthersChange go
 * unused. Each switch takes its checked and enabled flags straight from its ToggleState.
 */
@Composable
fun BiometricsSettingsScreen(
    strongBiometricsAvailable: Boolean,
    biometricsForOtherServicesVisible: Boolean,
    useBiometricsForOtherServices: BiometricScreenState.ToggleState,
    useBiometricsForAokIdent: BiometricScreenState.ToggleState,
    onBackClick: () -> Unit,
    onMoreClick: () -> Unit,
    onUseInAOKChange: (Boolean) -> Unit,
    onUseInOthersChange: (Boolean) -> Unit
) {
    ColumnWithHeader(
        appBar = {
            TopAppBarBelbero(
                onCloseClick = onBackClick
            )
        },
        headerImage = R.drawable.img_biometrics_1,
        headerText = R.string.biometrics_settings_title,
        bodyContent = {
            Text(
                text = stringResource(R.string.biometrics_settings_description),
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer12()
            LinkBelbero(
                label = stringResource(R.string.biometrics_settings_description_more),
                size = LinkSize.LARGE,
                isExternalUrl = false,
                onClick = onMoreClick
            )
            Spacer16()
            // Own biometrics
            SwitchRow(
                stringResource(R.string.biometrics_settings_partner_biometrics_switch),
                useBiometricsForAokIdent.isChecked,
                useBiometricsForAokIdent.isEnabled,
                onUseInAOKChange
            )
            // Other services biometrics - only if they are meant to be shown
            if (biometricsForOtherServicesVisible) {
                SwitchRow(
                    stringResource(R.string.biometrics_settings_ti_biometrics_switch),
                    useBiometricsForOtherServices.isChecked,
                    useBiometricsForOtherServices.isEnabled,
                    onUseInOthersChange
                )
            }
            if (!strongBiometricsAvailable) {
                // The alert depends only on strongBiometricsAvailable, not on either switch, so it
                // also shows when both switches are off.
                Spacer24()
                AlertBelbero(
                    stringResource(R.string.biometric_consent_alert_info)
                )
            }
        }
    )
}

/**
 * The Switch is controlled: it shows only the checked value passed in, so onCheckedChange must
 * lead to a recomposition with the new value or a tap leaves it unchanged. With enabled false, the
 * Switch does not react to taps.
 */
@Composable
fun SwitchRow(text: String, checked: Boolean, enabled: Boolean, onCheckedChange: (checked: Boolean) -> Unit) {
    // heightIn keeps the row at least 56dp tall even for a one-line label, while longer labels may
    // grow it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1.0f) gives the label all width left after the switch, so a long label wraps
        // instead of pushing the switch out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1.0f),
            fontWeight = FontWeight.W600,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer16()

        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled
        )
    }
}

@Preview
@Composable
private fun BiometricsProfileSettingsScreenPreviewUsable() = AOKPreview {
    // With strong biometrics unavailable and the other-services row hidden, this preview shows a
    // single checked, enabled switch followed by the alert.
    BiometricsSettingsScreen(
        strongBiometricsAvailable = false,
        biometricsForOtherServicesVisible = false,
        useBiometricsForOtherServices = BiometricScreenState.ToggleState(isChecked = false, isEnabled = false),
        useBiometricsForAokIdent = BiometricScreenState.ToggleState(isChecked = true, isEnabled = true),
        onBackClick = {},
        onMoreClick = {},
        onUseInAOKChange = {},
        onUseInOthersChange = {}
    )
}

@Preview
@Composable
private fun BiometricsProfileSettingsScreenPreviewStrong() = AOKPreview {
    // With strong biometrics available and both rows visible, this preview shows two checked,
    // enabled switches and no alert.
    BiometricsSettingsScreen(
        strongBiometricsAvailable = true,
        biometricsForOtherServicesVisible = true,
        useBiometricsForOtherServices = BiometricScreenState.ToggleState(isChecked = true, isEnabled = true),
        useBiometricsForAokIdent = BiometricScreenState.ToggleState(isChecked = true, isEnabled = true),
        onBackClick = {},
        onMoreClick = {},
        onUseInAOKChange = {},
        onUseInOthersChange = {}
    )
}
