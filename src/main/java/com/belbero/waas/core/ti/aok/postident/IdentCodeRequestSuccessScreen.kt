/*
 * Shows a confirmation screen inside ColumnWithHeader with a header image and title, a message
 * that names the given email in bold, a second message, and two full-width buttons. The screen
 * holds no state of its own. Each button passes its click straight to a caller-supplied callback,
 * so all navigation is decided by whoever hosts the composable.
 */
package com.belbero.waas.core.ti.aok.postident

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.boldText
import com.belbero.waas.core.ti.aok.R

@Composable
private fun Preview() {
    // Renders the screen with a sample address and the default no-op callbacks.
    AOKPreview {
        IdentCodeRequestScreen(
            "xxx@example.com"
        )
    }
}

/**
 * Both callbacks default to doing nothing, so the screen can be composed, as in the preview,
 * without wiring any actions.
 */
@Composable
fun IdentCodeRequestScreen(
    email: String, // The user's email
    onContinueButtonClick: () -> Unit = {},
    onCancelButtonClick: () -> Unit = {},
) {
    ColumnWithHeader(
        headerImage = R.drawable.img_postident,
        headerText = R.string.ident_code_request_code_success,
        bodyContent = {
            Text(
                buildAnnotatedString {
                    // The first message and the email go into one annotated string, so only the
                    // email gets bold styling and the two still wrap as one paragraph.
                    append(stringResource(R.string.ident_code_request_code_success_message_1))
                    // Without this explicit space the email would run straight into the end of the
                    // localized message.
                    append(' ')
                    append(boldText(email))
                }
            )

            Spacer16()

            Text(stringResource(R.string.ident_code_request_code_success_message_2))
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.ident_code_request_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinueButtonClick,
            )

            Spacer16()

            OutlinedButtonBelbero(
                text = stringResource(R.string.ident_code_request_try_other_method),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelButtonClick,
            )
        }
    )
}
