/*
 * Compose UI for the delete-account entry screen. It shows a top bar with a close action, a
 * header, explanatory text and a full-width continue button. Both actions come in as callbacks, so
 * the screen keeps no state of its own and leaves all decisions to the caller. The preview renders
 * it with no-op callbacks.
 */
@file:JvmName("DeleteAccountScreenKt")

package com.belbero.waas.core.ti.aok.account.delete.main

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
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero

@Composable
fun DeleteAccountScreenPreview() {
    // AOKPreview supplies the surrounding theme for the preview.
    AOKPreview {
        DeleteAccountScreen(
            onContinueClicked = {},
            onCloseClicked = {},
        )
    }
}

@Composable
fun DeleteAccountScreen(
    onContinueClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    // headerText takes a resource id, while the body and button strings are resolved here with
    // stringResource.
    ColumnWithHeader(
        appBar = {
            TopAppBarBelbero(
                onCloseClick = onCloseClicked,
            )
        },
        headerText = R.string.delete_account_title,
        bodyContent = {
            Text(
                text = stringResource(id = R.string.delete_account_switch_text),
                style = MaterialTheme.typography.bodyMedium
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(id = R.string.continue_btn_title),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinueClicked,
            )
        }

    )
}
