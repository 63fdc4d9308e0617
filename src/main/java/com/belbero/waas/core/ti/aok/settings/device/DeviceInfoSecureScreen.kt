/*
 * Draws a stateless screen with a back-arrow app bar, a security header image and title, a message
 * and a full-width confirm button. Both callbacks are passed straight to the app bar and the
 * button, so the caller owns all navigation.
 */
package com.belbero.waas.core.ti.aok.settings.device

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero

/**
 * Preview only: it renders the screen inside AOKPreview with empty callbacks, so back and confirm
 * do nothing here.
 */
@Preview
@Composable
private fun DeviceInfoSecureScreenPreview() {
    AOKPreview {
        DeviceInfoSecureScreen(
            onBackClick = {},
            onConfirmClick = {}
        )
    }
}

@Composable
internal fun DeviceInfoSecureScreen(
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    ColumnWithHeader(
        appBar = {
            TopAppBarBelbero(
                onBackClick = onBackClick
            )
        },
        headerImage = R.drawable.img_security_device,
        headerText = R.string.switch_device_title_secure,
        bodyContent = {
            Text(
                text = stringResource(
                    id = R.string.switch_device_msg_secure,
                    stringResource(id = R.string.switch_device_title_secure)
                ),
                style = MaterialTheme.typography.bodyMedium
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(id = R.string.switch_device_btn_secure),
                modifier = Modifier.fillMaxWidth(),
                onClick = onConfirmClick
            )
        }
    )
}
