/*
 * Builds the Compose screen that ConfirmActionInfoActivity shows: a headed column with a close
 * button in the app bar, a fixed description, an optional line naming the device, and an
 * indeterminate spinner. It keeps no state, and the caller supplies the close action. A preview
 * renders it with a sample device name.
 */
package com.belbero.waas.core.ti.aok.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.ui.compose.components.info.IndeterminateCircularIndicatorBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * Renders the screen with a sample device name and a close action that does nothing.
 */
@Preview
@Composable
fun ConfirmActionInfoScreenPreview() {
    AOKPreview {
        ConfirmActionInfoScreen(
            ConfirmActionInfoScreenLauncher.Params(
                "Samsung Galaxy A52s 5G"
            )
        ) { }
    }
}

@Composable
internal fun ConfirmActionInfoScreen(
    params: ConfirmActionInfoScreenLauncher.Params,
    onCloseClicked: () -> Unit
) {
    // The close button calls onCloseClicked directly, and the screen has no other interactive
    // element.
    ColumnWithHeader(
        appBar = { TopAppBarBelbero(onCloseClick = onCloseClicked) },
        headerImage = R.drawable.img_security_device,
        headerText = R.string.confirm_action_info_title,
        bodyContent = {
            Text(
                text = stringResource(R.string.confirm_action_info1_desc),
                style = MaterialTheme.typography.bodyLarge
            )
            params.deviceName?.let { deviceName ->
                Spacer16()
                // Runs only when deviceName is non-null; with null, both this text and its
                // Spacer16 are left out.
                Text(
                    text = stringResource(R.string.confirm_action_info2_desc, deviceName),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            Spacer24()
            IndeterminateCircularIndicatorBelbero(Modifier.align(Alignment.CenterHorizontally))
        }
    )
}
