/*
 * Renders a biometrics information screen whose body adds a warning alert only when strong
 * biometrics are unavailable. The screen holds no state: back, close and more-info actions are
 * passed straight to caller-supplied callbacks. Two previews render the screen with the flag set
 * each way, in light and dark themes.
 */
package com.belbero.waas.core.ti.aok.biometric.screen

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.LinkSize
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer24

@Composable
internal fun BiometricsInfoScreen(
    strongBiometricsAvailable: Boolean,
    onBackPressed: () -> Unit,
    onCloseClick: () -> Unit,
    onMoreInfoClick: () -> Unit,
) {
    // While this screen is composed, the system back gesture goes to onBackPressed instead of the
    // default back handling.
    BackHandler { onBackPressed() }
    ColumnWithHeader(
        appBar = {
            TopAppBarBelbero(
                title = stringResource(R.string.biometric_info_toolbar),
                onCloseClick = onCloseClick
            )
        },
        headerText = R.string.biometric_info_title,
        bodyContent = {
            if (!strongBiometricsAvailable) {
                // The alert and the spacer after it sit inside the branch, so with strong
                // biometrics available the description starts directly under the header without an
                // extra 24 gap.
                AlertBelbero(stringResource(R.string.biometric_info_info))
                Spacer24()
            }
            Text(
                text = stringResource(R.string.biometric_info_description),
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer24()
            LinkBelbero(
                stringResource(R.string.biometric_info_more_info),
                onClick = onMoreInfoClick,
                size = LinkSize.LARGE,
            )
        }
    )
}

@PreviewLightDark
@Composable
fun BiometricsInfoScreenPreviewUsable() {
    // Passes true, so this preview shows the screen without the alert.
    AOKPreview {
        BiometricsInfoScreen(
            strongBiometricsAvailable = true,
            onBackPressed = { },
            onCloseClick = { },
            onMoreInfoClick = { },
        )
    }
}


@PreviewLightDark
@Composable
fun BiometricsInfoScreenPreviewStrong() {
    // Passes false, so this preview shows the alert above the description.
    AOKPreview {
        BiometricsInfoScreen(
            strongBiometricsAvailable = false,
            onBackPressed = { },
            onCloseClick = { },
            onMoreInfoClick = { },
        )
    }
}
