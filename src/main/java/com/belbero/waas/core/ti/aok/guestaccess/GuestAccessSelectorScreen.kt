/*
 * Draws the guest-login confirmation screen: a header, the caller's description, an info hint, and
 * two full-width buttons that pass clicks straight to the caller's lambdas. It holds no state, and
 * every text except the description comes from string resources.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * The description arrives already built, with any bold spans, so this composable only lays it out;
 * what a button click leads to is decided entirely by the caller.
 */
@Composable
fun GuestAccessSelectorScreen(
    description: AnnotatedString,
    onContinueButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
) {
    // bodyContent puts 24 of spacing between the description and the hint, and bottomContent
    // stacks the filled confirm button above the outlined cancel button, 16 apart.
    ColumnWithHeader(
        headerText = R.string.guest_access_login_title,
        bodyContent = {
            Text(text = description)
            Spacer24()
            AlertBelbero(
                text = stringResource(id = R.string.guest_login_hint),
                alertType = AlertType.INFO,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.guest_login_confirm_button),
                onClick = onContinueButtonClick,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer16()
            OutlinedButtonBelbero(
                text = stringResource(R.string.guest_login_cancel_button),
                onClick = onCancelButtonClick,
                modifier = Modifier.fillMaxWidth(),
            )
        },
    )
}

@Preview
@Composable
private fun GuestAccessSelectorScreenPreview() {
    // The preview runs inside AOKPreview and builds its description from plain appended pieces
    // with no bold span, unlike the runtime path in GuestAccessSelectorView.
    AOKPreview {
        GuestAccessSelectorScreen(
            onContinueButtonClick = {},
            onCancelButtonClick = {},
            description = buildAnnotatedString {
                append("Anmeldung für favorite")
                append(" am")
                append(" 10.08.1996")
                append(" um")
                append(" 12:00Uhr")
                append(" Bestätigen?")
            },
        )
    }
}
