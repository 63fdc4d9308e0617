/*
 * Renders a screen for typing a health insurance number, with an image, a hint or error line under
 * the field, a link that opens a web page, and confirm and back buttons. The caller owns the three
 * MutableState flags and receives each accepted edit through onHealthInsuranceNumberChanged. On
 * every composition the screen turns those flags into the hint text and the error styling. Confirm
 * only forwards to the caller. Back first clears the field, tells the caller the number is now
 * empty, hides the alert and then calls onCancelClicked.
 */
package com.belbero.waas.core.ti.aok.registration.input

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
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
import com.belbero.waas.utils.compose.testTagAndId

/**
 * Uses no-op callbacks and the false defaults for all flags, so it shows the plain help hint
 * without error styling.
 */
@Preview
@Composable
private fun RegistrationInputScreenPreview() {
    AOKPreview {
        RegistrationInputScreen(
            onConfirmClicked = { },
            onCancelClicked = { },
            onHealthInsuranceNumberChanged = { },
        )
    }
}

/**
 * The caller may set showAlert, showPersonalDataDesc or showNumberError from outside to change the
 * hint and error styling. The back button resets only showAlert, so a set showNumberError or
 * showPersonalDataDesc brings its hint back on the next composition.
 */
@Suppress("LongParameterList")
@Composable
fun RegistrationInputScreen(
    onConfirmClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    onHealthInsuranceNumberChanged: (String) -> Unit,
    healthInsuranceNumber: String = "",
    showAlert: MutableState<Boolean> = mutableStateOf(false),
    showPersonalDataDesc: MutableState<Boolean> = mutableStateOf(false),
    showNumberError: MutableState<Boolean> = mutableStateOf(false)
) {
    // Needed to start the browser activity from the link.
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    var textFieldValue = TextFieldValue(text = healthInsuranceNumber)
    // Holds the shown text and cursor. It is seeded once from healthInsuranceNumber, and because
    // remember has no key, a later change to that parameter alone does not replace what is shown.
    val simpleTextField =
        remember { mutableStateOf(textFieldValue) }
    val isError = remember {
        mutableStateOf(false)
    }
    val hintMessage = remember { mutableStateOf("") }

    // Branch order sets priority: the personal-data text wins over the number error, which wins
    // over the e-mail mismatch. isError is set here and cleared in the else branch; the back
    // button also resets it.
    hintMessage.value = when {
        showPersonalDataDesc.value -> {
            isError.value = true
            stringResource(id = R.string.your_personal_data_desc)
        }

        showNumberError.value -> {
            isError.value = true
            // all returns true for empty text, so an empty field gets the invalid-number message.
            // For example, "A12345678!" fails on '!' and gets the special-character message
            // instead.
            if (simpleTextField.value.text.all { it.isLetterOrDigit() }) {
                stringResource(id = R.string.user_registration_error_invalid_health_insurance_number)
            } else {
                stringResource(id = R.string.error_message_special_char)
            }
        }

        showAlert.value -> {
            isError.value = true
            stringResource(R.string.error_message_email_mis_match)
        }

        else -> {
            isError.value = false
            // The neutral help text shows only when none of the three flags is set.
            stringResource(id = R.string.user_registration_health_insurance_number_help)
        }
    }

    // This fixed web address is what the link below opens.
    val aok_helpline_link = "https://www.insurer.example/pk/faq/"

    // A tap on the column that no child control consumes clears focus, which hides the keyboard.
    // The lambda is reused until focusManager changes.
    ColumnWithHeader(modifier = Modifier.clickable(onClick = remember(focusManager) {
        {
            focusManager.clearFocus()
        }
    }), bodyContent = {
        if (showAlert.value) {
            // This banner appears together with the e-mail mismatch hint, since both are driven by
            // showAlert.
            AlertBelbero(
                text = stringResource(R.string.error_message_kvnr_conflict),
                alertType = AlertType.ERROR,
            )
            Spacer24()
        }
        Image(
            painter = painterResource(id = R.drawable.img_egk_kvnr),
            contentDescription = stringResource(R.string.image_desc)
        )
        Spacer24()
        TextFieldBelbero(
            text = simpleTextField.value,
            onTextChange = remember(onHealthInsuranceNumberChanged) {
                {
                    // Input longer than 10 characters is ignored
                    if (it.text.length <= 10) {
                        // Only accepted edits reach the field state and the caller. Pasting 11
                        // characters rejects the whole edit, so the previous value stays and no
                        // callback fires.
                        simpleTextField.value = it
                        onHealthInsuranceNumberChanged(it.text)
                    }
                }
            },
            isError = isError.value,
            supportingText = hintMessage.value,
            options = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .testTagAndId("regularTextField"),
            label = stringResource(id = R.string.user_registration_health_insurance_number_hint)
        )

        Spacer24()
        LinkBelbero(
            label = stringResource(R.string.aok_helpline),
            onClick = remember(context) {
                {
                    // The fixed address goes to whichever app handles ACTION_VIEW. The lambda is
                    // rebuilt only when context changes.
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(aok_helpline_link))
                    context.startActivity(intent)
                }
            }
        )
    }, bottomContent = {
        FilledButtonBelbero(
            text = stringResource(id = R.string.email_verifier_confirm),
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirmClicked
        )
        Spacer16()
        OutlinedButtonBelbero(
            text = stringResource(id = R.string.common_back),
            modifier = Modifier
                .fillMaxWidth()
                .testTagAndId("outlinedButton"),
            onClick = {
                textFieldValue = TextFieldValue("")
                simpleTextField.value = textFieldValue
                onHealthInsuranceNumberChanged(textFieldValue.text)
                showAlert.value = false
                isError.value = false
                onCancelClicked()
            }
        )
    }, headerText = R.string.your_personal_data
    )
}
