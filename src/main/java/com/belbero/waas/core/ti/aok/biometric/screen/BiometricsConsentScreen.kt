/*
 * Lays out the biometric consent screen: a header image and title, a description, an optional
 * alert, a more-info link and two full-width buttons. The screen keeps no state of its own. Each
 * click goes straight to the matching callback from the caller, and strongBiometricsAvailable only
 * decides whether the alert is shown. Two private composables render the screen inside AOKPreview,
 * one with the flag false and one with it true.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * The Allow button calls onAllowClick and the button with the cancel label calls onNotNowClick; no
 * click changes what this composable shows.
 */
@Composable
fun BiometricsConsentScreen(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit,
    onShowInfoClick: () -> Unit,
    strongBiometricsAvailable: Boolean,
) {
    // ColumnWithHeader takes two content slots: bodyContent holds the description, the alert and
    // the link, and bottomContent holds the buttons.
    ColumnWithHeader(
        headerImage = R.drawable.img_biometrics_2,
        headerText = R.string.biometric_consent_title,
        bodyContent = {
            Text(
                text = stringResource(id = R.string.biometric_consent_description),
                style = MaterialTheme.typography.bodyLarge,
            )

            // Without strong biometric sensors, inform the user before consenting
            if (strongBiometricsAvailable.not()) {
                // This spacer is inside the if. When the flag is true, only the single 24 spacer
                // below separates the description from the link.
                Spacer24()
                AlertBelbero(
                    stringResource(id = R.string.biometric_consent_alert_info),
                )
            }

            Spacer24()
            LinkBelbero(
                label = stringResource(id = R.string.biometric_consent_more_info),
                onClick = onShowInfoClick,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(id = R.string.biometric_consent_button_allow),
                onClick = onAllowClick,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer16()
            OutlinedButtonBelbero(
                text = stringResource(id = R.string.biometric_consent_button_cancel),
                onClick = onNotNowClick,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

/**
 * Renders with strongBiometricsAvailable false, so the alert and its extra spacer appear.
 */
@Composable
private fun BiometricsConsentScreenPreviewUsable() = AOKPreview {
    BiometricsConsentScreen(
        onAllowClick = {},
        onNotNowClick = {},
        onShowInfoClick = {},
        strongBiometricsAvailable = false,
    )
}

/**
 * Renders with the flag true, the variant without the alert.
 */
@Composable
private fun BiometricsConsentScreenPreviewStrong() = AOKPreview {
    BiometricsConsentScreen(
        onAllowClick = {},
        onNotNowClick = {},
        onShowInfoClick = {},
        strongBiometricsAvailable = true,
    )
}
