/*
 * Renders the logged-out notice as a header column with an image and title, two description
 * paragraphs, a help link and a full-width confirm button. The screen keeps no state of its own:
 * both user actions go straight out through the two callbacks, so the caller decides what
 * confirming or asking for help does.
 */
package com.belbero.waas.core.ti.aok.account.logout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * Wraps the screen in AOKPreview with empty callbacks, so only the layout is exercised and taps do
 * nothing.
 */
@Composable
private fun UserLoggedOutScreenPreview() {
    AOKPreview {
        UserLoggedOutScreen(
            onConfirmClick = {},
            onHelpClick = {}
        )
    }
}

@Composable
internal fun UserLoggedOutScreen(
    onConfirmClick: () -> Unit,
    onHelpClick: () -> Unit,
) {
    // The empty appBar lambda leaves the app bar slot blank, and the confirm button goes in
    // bottomContent, kept apart from the body text.
    ColumnWithHeader(
        appBar = {},
        headerImage = R.drawable.img_security_device,
        headerText = R.string.user_logged_out_title,
        bodyContent = {
            Spacer16()
            Text(text = stringResource(R.string.user_logged_out_description1))
            Spacer16()
            Text(text = stringResource(R.string.user_logged_out_description2))
            Spacer24()
            LinkBelbero(
                label = stringResource(R.string.user_logged_out_help),
                onClick = onHelpClick,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.user_logged_out_cta),
                modifier = Modifier.fillMaxWidth(),
                onClick = onConfirmClick,
            )
        }
    )
}
