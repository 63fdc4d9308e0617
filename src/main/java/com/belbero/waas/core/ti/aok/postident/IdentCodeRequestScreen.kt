/*
 * Renders a form where the user enters a first and last name, with a continue button and a button
 * for choosing another method. Each field's text and error message live in remembered Compose
 * state, seeded from NameParams when the screen first composes. Typing in a field clears that
 * field's error, and showValidation copies NameParams' messages back into the state. No validation
 * happens here: error messages come only from NameParams. Continue hands the trimmed names to the
 * caller, and two previews render the empty and the filled, validated states.
 */
package com.belbero.waas.core.ti.aok.postident

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.input.TextFieldBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

@Composable
fun IdentCodeRequestScreen(
    nameParams: NameParams,
    showValidation: Boolean = false,
    onContinueButtonClick: (firstName: String, lastName: String) -> Unit,
    onCancelButtonClick: () -> Unit
) {
    // remember has no keys, so NameParams is read only on the first composition and later changes
    // to nameParams.firstName do not reach the field. A null name becomes an empty field through
    // orEmpty.
    val firstName = remember {
        mutableStateOf(TextFieldValue(nameParams.firstName.orEmpty()))
    }
    // A null message means no error, which is what isError below tests. On the first composition
    // this shows NameParams' message even when showValidation is false.
    val firstNameErrorMessage = remember {
        mutableStateOf(nameParams.firstNameValidationMessage)
    }

    val lastName = remember {
        mutableStateOf(TextFieldValue(nameParams.lastName.orEmpty()))
    }
    val lastNameErrorMessage = remember {
        mutableStateOf(nameParams.lastNameValidationMessage)
    }

    // apply validation messages when requested
    if (showValidation) {
        // This assignment happens during composition, on every recomposition while showValidation
        // is true. It overwrites whatever the field's own change handler last stored.
        firstNameErrorMessage.value = nameParams.firstNameValidationMessage
        lastNameErrorMessage.value = nameParams.lastNameValidationMessage
    }

    ColumnWithHeader(
        headerText = R.string.ident_code_request_code_title,
        bodyContent = {
            Text(stringResource(R.string.ident_code_request_code_subtitle))

            Spacer24()

            TextFieldBelbero(
                text = firstName.value,
                onTextChange = remember {
                    { changedValue: TextFieldValue ->
                        firstName.value = changedValue
                        // Clearing the message on each keystroke turns off isError and removes the
                        // supporting text for this field only.
                        firstNameErrorMessage.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                label = stringResource(R.string.user_registration_first_name_hint),
                supportingText = firstNameErrorMessage.value,
                isError = firstNameErrorMessage.value != null,
            )

            Spacer24()

            TextFieldBelbero(
                text = lastName.value,
                onTextChange = remember {
                    { changedValue: TextFieldValue ->
                        lastName.value = changedValue
                        // Same behaviour as the first-name field. The last name's error is
                        // independent of the first name's.
                        lastNameErrorMessage.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                label = stringResource(R.string.user_registration_last_name_hint),
                supportingText = lastNameErrorMessage.value,
                isError = lastNameErrorMessage.value != null,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.ident_code_request_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(onContinueButtonClick) {
                    {
                        // The text is read at click time, so the callback gets the current input.
                        // For example, "  Max " and "Mustermann " arrive as "Max" and
                        // "Mustermann". The lambda is rebuilt only when onContinueButtonClick
                        // changes, and the state objects it captures stay the same across
                        // recompositions.
                        onContinueButtonClick(
                            firstName.value.text.trim(),
                            lastName.value.text.trim(),
                        )
                    }
                }
            )

            Spacer16()

            OutlinedButtonBelbero(
                text = stringResource(R.string.ident_code_request_try_other_method),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelButtonClick
            )
        }
    )
}

/**
 * All four NameParams values are null here, so both fields start empty and neither one shows an
 * error.
 */
@Composable
@Preview
private fun EmptyPreview() =
    AOKPreview {
        IdentCodeRequestScreen(
            nameParams = NameParams(null, null, null, null),
            onContinueButtonClick = { _, _ -> },
            onCancelButtonClick = { },
        )
    }

@Composable
@Preview
private fun FilledPreview() =
    AOKPreview {
        // With prefilled names and showValidation true, each field shows its text with its message
        // in the error state.
        IdentCodeRequestScreen(
            nameParams = NameParams(
                firstName = "Max",
                firstNameValidationMessage = "First name validation message.",
                lastName = "Mustermann",
                lastNameValidationMessage = "Last name validation message.",
            ),
            showValidation = true,
            onContinueButtonClick = { _, _ -> },
            onCancelButtonClick = { },
        )
    }
