/*
 * A Compose screen where the user types an email and then logs in or registers. Both buttons check
 * the text with hasValidEmail. A valid email is passed to the caller's callback; an invalid one
 * puts an error message under the field. When the caller's showAlert state is true, the screen
 * shows an error banner and switches the field's error message to a support text. The footer links
 * call their callbacks directly, with no check on the email.
 */
package com.belbero.waas.core.ti.aok.accountselector

import android.util.Patterns
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.input.TextFieldBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.Spacer64

/**
 * Callers that want the alert mode pass their own state holder. The screen reads it on each
 * composition and never writes it.
 */
@Composable
fun AccountSelectorScreen(
    email: String,
    showAlert: MutableState<Boolean> = mutableStateOf(false),
    onLoginClicked: (String) -> Unit,
    onRegisterClicked: (String) -> Unit,
    onIdInfoClicked: () -> Unit,
    onHelpClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onTermsOfUseClicked: () -> Unit,
    onImprintClicked: () -> Unit,
) {

    // Keyed on the email, so an email that arrives after the first composition fills the field.
    val emailTextFieldValue = remember(email) { mutableStateOf(TextFieldValue(text = email)) }
    // An empty string means no error. Any other text puts the field into its error state and shows
    // that text below it.
    val emailErrorText = remember { mutableStateOf("") }

    // This holds the message the click handlers show for a bad email. It is kept as state because
    // stringResource can only be read during composition, while the handlers run outside it.
    val invalidEmailErrorText = remember { mutableStateOf("") }
    // This is recomputed on every composition, so the handlers always see the message for the
    // current alert mode. For example, with showAlert true, a click with "abc" shows the support
    // message instead of the wrong-email message.
    invalidEmailErrorText.value = if(showAlert.value)
        stringResource(R.string.authent_kvnr_support_message)
    else stringResource(id = R.string.account_selector_error_wrong_email)


    ColumnWithHeader(
        headerText = R.string.account_selector_login_title,
        bodyContent = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.account_selector_login_instruction),
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            textAlign = TextAlign.Start,
            color = MaterialTheme.colorScheme.scrim,
        )

        if(showAlert.value) {
            // While showAlert stays true, each composition of this content writes the current
            // message into the field's error. So the field keeps showing the error even after a
            // valid click has cleared it.
            Spacer24()
            AlertBelbero(stringResource(id = R.string.authent_kvnr_error_message), alertType = AlertType.ERROR)
            emailErrorText.value = invalidEmailErrorText.value
        }

        Spacer24()

        TextFieldBelbero(
            emailTextFieldValue.value,
            { emailTextFieldValue.value = it },
            isError = emailErrorText.value.isNotEmpty(),
            supportingText = emailErrorText.value,
            modifier = Modifier
                .fillMaxWidth(),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            label = stringResource(id = R.string.account_selector_email)
        )

        Spacer48()

        val onLoginAction = remember(onLoginClicked) {
            {
                if(emailTextFieldValue.value.hasValidEmail()) {
                    emailErrorText.value = ""
                    onLoginClicked(emailTextFieldValue.value.text)

                } else {
                    // This uses the message computed at the last composition, which depends on
                    // showAlert.
                    emailErrorText.value = invalidEmailErrorText.value
                }
            }
        }
        FilledButtonBelbero(
            text = stringResource(id = R.string.account_selector_login),
            modifier = Modifier.fillMaxWidth(),
            onClick = onLoginAction
        )

        Spacer16()

        val onRegisterAction = remember(onRegisterClicked) {
            {
                // This uses the same check and error handling as the login handler. Only the
                // callback that receives the email is different.
                if(emailTextFieldValue.value.hasValidEmail()) {
                    emailErrorText.value = ""
                    onRegisterClicked(emailTextFieldValue.value.text)

                } else {
                    emailErrorText.value = invalidEmailErrorText.value
                }
            }
        }
        OutlinedButtonBelbero(
            text = stringResource(id = R.string.account_selector_register),
            modifier = Modifier.fillMaxWidth(),
            onClick = onRegisterAction
        )

        Spacer24()

        LinkBelbero(
            label = stringResource(id = R.string.account_selector_id_information),
            onClick = onIdInfoClicked
        )

        Spacer24()

        LinkBelbero(
            label = stringResource(id = R.string.account_selector_help),
            onClick = onHelpClicked
        )

        Spacer64()
        Spacer(modifier = Modifier.weight(1f))

        LinkBelbero(
            label = stringResource(id = R.string.account_selector_privacy_policy),
            onClick = onPrivacyPolicyClicked
        )

        LinkBelbero(
            label = stringResource(id = R.string.account_selector_terms_of_use),
            onClick = onTermsOfUseClicked
        )

        LinkBelbero(
            label = stringResource(id = R.string.account_selector_imprint),
            onClick = onImprintClicked
        )

        Spacer16()
    })
}

fun TextFieldValue.hasValidEmail(): Boolean =
    this.text.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(this.text).matches()

@Preview(showSystemUi = true)
@Composable
fun AccountSelectorScreenPreview() {
    // The preview uses an empty email and no-op callbacks. showAlert keeps its default of false,
    // so the field starts without an error.
    AOKPreview {
        AccountSelectorScreen(
            "",
            onLoginClicked = {},
            onRegisterClicked = {},
            onIdInfoClicked = {},
            onHelpClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
            onImprintClicked = {}
        )
    }
}
