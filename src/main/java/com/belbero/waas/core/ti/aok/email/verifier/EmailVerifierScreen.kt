/*
 * Renders the code entry screen from caller-supplied values: the email, flags choosing which
 * notifications and errors to show, and the starting code, with callbacks for both buttons, the
 * request-again link and each edit. Remembered local state holds the field text and the empty and
 * too-short flags. The confirm button checks length against LENGTH_OF_PIN itself and calls
 * onConfirmEmailClicked only for a full-length code. The supporting error text is recomputed on
 * every recomposition with a fixed priority: invalid code, limit reached, empty, too short.
 */
package com.belbero.waas.core.ti.aok.email.verifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.input.TextFieldBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.utils.compose.testTagAndId

object EmailVerifierScreen {
    /**
     * Both the maximum the field accepts and the minimum confirm requires, so changing it moves
     * both limits.
     */
    const val LENGTH_OF_PIN = 6
}

@Preview
@Composable
fun EmailVerifierScreenPreview() {
    AOKPreview {
    }
}

@Composable
fun EmailVerifierScreen(
    email: String = "user@mail.example",
    onChangeEmailClicked: () -> Unit,
    onConfirmEmailClicked: () -> Unit,
    onRequestNewVerificationCodeClicked: () -> Unit,
    onCodeChanged: (String) -> Unit,
    isCodeRequest: Boolean = false,
    isCodeRequestTooEarly: Boolean = false,
    isCodeExpired: Boolean = false,
    isCodeInvalid: Boolean = false,
    isCodeLimitReached: Boolean = false,
    initialCode: String = "",
) {
    // Remembered without keys, so the start value is chosen only on first composition; later
    // changes to initialCode or the flags do not reset the text. Too-early and expired
    // notifications start with an empty field.
    val textFieldState = remember {
        mutableStateOf(
            if (isCodeRequestTooEarly || isCodeExpired) {
                TextFieldValue("")
            } else {
                TextFieldValue(initialCode)
            }
        )
    }


    // Validation Error Handling
    val textFieldHasErrorState = remember(isCodeInvalid) { mutableStateOf(isCodeInvalid) }
    // Set by confirm on empty input and cleared by the next accepted edit; textFieldIsShort works
    // the same for short input.
    val textFieldIsEmpty = remember { mutableStateOf(false) }
    val textFieldIsShort = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }

    // With both isCodeInvalid and isCodeLimitReached true, the invalid-code message wins, and the
    // local empty and short flags matter only when neither caller flag is set.
    errorMessage.value = when {
        isCodeInvalid -> {
            stringResource(id = R.string.email_verifier_notification_code_not_valid)
        }

        isCodeLimitReached -> {
            // Only isCodeInvalid seeds the error flag, again each time it changes. A reached
            // limit forces the error styling again on every recomposition.
            textFieldHasErrorState.value = true
            stringResource(id = R.string.email_verifier_notification_limit_reached)
        }

        (textFieldIsEmpty.value) -> {
            stringResource(id = R.string.email_verifier_notification_code_empty)
        }

        (textFieldIsShort.value) -> {
            stringResource(id = R.string.email_verifier_notification_code_too_short)
        }

        else -> {
            ""
        }
    }

    ColumnWithHeader(
        headerText = R.string.email_verifier_title,
        bodyContent = {
            if (isCodeRequest) {
                // These alerts are independent checks, so several can show at once, in the order
                // request again, too early, expired.
                AlertBelbero(
                    stringResource(id = R.string.email_verifier_notification_request_again),
                    alertType = AlertType.SUCCESS
                )
                Spacer24()
            }
            if(isCodeRequestTooEarly){
                AlertBelbero(
                    stringResource(id = R.string.email_verifier_notification_too_early),
                    alertType = AlertType.INFO
                )
                Spacer24()
            }

            if (isCodeExpired) {
                AlertBelbero(
                    stringResource(id = R.string.email_verifier_notification_code_expired),
                    alertType = AlertType.ERROR
                )
                Spacer24()
            }

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.email_verifier_description),
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )

            Text(
                text = email,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                fontWeight = FontWeight.Bold
            )

            Spacer16()

            Text(
                text = stringResource(id = R.string.email_verifier_subtitle),
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )

            Spacer24()
            TextFieldBelbero(
                text = textFieldState.value,
                onTextChange = {
                    if (it.text.length <= EmailVerifierScreen.LENGTH_OF_PIN) {
                        // Edits longer than LENGTH_OF_PIN are rejected whole, not truncated:
                        // pasting seven digits leaves the field as it was and fires no callback.
                        textFieldState.value = it
                        // Every accepted edit is forwarded, partial codes included, so the owner
                        // sees each keystroke.
                        onCodeChanged(it.text)
                        // The error is cleared on typing when the caller marked the code
                        // invalid, or when confirm marked the field empty or too short.
                        if (textFieldIsEmpty.value || textFieldIsShort.value) {
                            textFieldIsEmpty.value = false
                            textFieldIsShort.value = false
                            textFieldHasErrorState.value = false
                        }
                        if (isCodeInvalid) {
                            errorMessage.value = ""
                            textFieldHasErrorState.value = false
                        }
                    }
                },
                isError = textFieldHasErrorState.value,
                supportingText = errorMessage.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTagAndId("regularTextField"),
                label = stringResource(id = R.string.email_verifier_hint),
                options = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
            )

            Spacer24()

            Text(
                stringResource(id = R.string.email_verifier_description2),
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize
            )

            Spacer24()

            Text(
                modifier = Modifier.clickable {
                    // Clears the shown error before asking for a new code; the empty and too-short
                    // flags are left as they are.
                    textFieldHasErrorState.value = false
                    errorMessage.value = ""
                    onRequestNewVerificationCodeClicked()
                },
                text = stringResource(id = R.string.email_verifier_request_again),
                textDecoration = TextDecoration.Underline,
                color = MaterialTheme.colorScheme.primary,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                textAlign = TextAlign.Start,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(id = R.string.email_verifier_confirm),
                onClick = {
                    when {
                        // Example: "" sets the empty flag, "123" (3 < 6) sets the too-short flag,
                        // and "123456" calls onConfirmEmailClicked. Only the last case reaches the
                        // caller.
                        textFieldState.value.text.isEmpty() -> {
                            textFieldHasErrorState.value = true
                            textFieldIsEmpty.value = true
                        }
                        textFieldState.value.text.length < EmailVerifierScreen.LENGTH_OF_PIN -> {
                            textFieldHasErrorState.value = true
                            textFieldIsShort.value = true
                        }
                        else -> onConfirmEmailClicked()
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )

            Spacer16()

            OutlinedButtonBelbero(
                text = stringResource(id = R.string.email_verifier_cancel),
                onClick = onChangeEmailClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTagAndId("outlinedButton")
            )
        }
    )
}
