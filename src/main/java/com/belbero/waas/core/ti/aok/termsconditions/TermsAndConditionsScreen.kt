/*
 * Shows a consent step where the user must tick a checkbox before continuing, with the body text
 * built from a string array that embeds privacy-policy and terms-of-use links. The checkbox state
 * and an error message are local Compose state shared by the body and the bottom button. Pressing
 * continue without consent sets the error, which makes an alert appear above the text; ticking the
 * box afterwards clears it. Navigation is left to the three callbacks passed in.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.CheckboxBelbero
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.inLineClickable
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer12
import com.belbero.waas.ui.compose.components.utility.Spacer24

/**
 * Renders the screen inside the preview wrapper with no-op callbacks, so clicks do nothing here.
 */
@Composable
internal fun TermsAndConditionsScreenPreview() {
    AOKPreview {
        TermsAndConditionsScreen({}, {}, {})
    }
}

@Composable
internal fun TermsAndConditionsScreen(
    onTermsOfUseClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    onContinueClicked: () -> Unit
) {
    // checkState records consent; an empty error string means no alert is shown.
    var checkState by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    // Resolved here because stringResource is composable and cannot be called inside the plain
    // onClick lambda below.
    val consentNotGivenError = stringResource(R.string.user_registration_terms_of_use_error)
    ColumnWithHeader(
        headerText = R.string.user_registration_terms_condition_confirmation_title,
        bodyContent = {
            if (error.isNotEmpty()) {
                // Appears only after a continue press without consent, and disappears once error
                // is reset to empty.
                AlertBelbero(
                    text = error,
                    alertType = AlertType.ERROR
                )
                Spacer24()
            }
            val descriptionElementsList =
                stringArrayResource(R.array.user_registration_terms_condition_description)
            Text(
                descriptionElementsList[0],
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer12()
            val annotatedString = buildAnnotatedString {
                // The array must hold at least six entries: 1, 3 and 5 are plain text, while 2 and
                // 4 become links to the privacy policy and terms of use. All five are joined with
                // single spaces, e.g. "[1] [2] [3] [4] [5]".
                append(descriptionElementsList[1])
                append(" ")
                append(
                    inLineClickable(
                        descriptionElementsList[2],
                        onLinkClick = onPrivacyPolicyClicked
                    )
                )
                append(" ")
                append(descriptionElementsList[3])
                append(" ")
                append(
                    inLineClickable(
                        descriptionElementsList[4],
                        onLinkClick = onTermsOfUseClicked
                    )
                )
                append(" ")
                append(descriptionElementsList[5])
            }
            Text(
                annotatedString,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer24()

            CheckboxBelbero(
                checked = checkState,
                text = stringResource(id = R.string.user_registration_terms_of_use_check),
                enabled = error.isNotEmpty(),
            ) {
                // Ticking clears any shown error; unticking leaves error unchanged, so an empty
                // error stays empty.
                checkState = !checkState
                if (checkState) {
                    error = ""
                }
            }
        },
        bottomContent = {
            FilledButtonBelbero(
                stringResource(id = R.string.user_registration_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(onContinueClicked, consentNotGivenError) {
                    {
                        // Reads the state-backed checkState at click time, so the remembered
                        // lambda sees the current value rather than the value it had when it was
                        // created.
                        if (checkState) {
                            onContinueClicked()
                        } else {
                            // Changing error recomposes the body, which then shows the alert with
                            // this message.
                            error = consentNotGivenError
                        }
                    }
                }
            )
        }
    )
}
