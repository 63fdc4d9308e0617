/*
 * Shows a postident case screen with the case id, the expiration date in day.month.year form, and
 * two buttons. The continue button only flips a remembered flag; on the next recomposition that
 * flag shows a confirmation dialog whose callbacks both call onConfirm. The second button hands
 * control straight back through onCancelButtonClick. convertDateFormat turns the incoming
 * year-month-day string into the shown form, or into a fixed fallback text when it cannot be
 * parsed.
 */
package com.belbero.waas.core.ti.aok.postident

import android.icu.text.SimpleDateFormat
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.alert.ConfirmationDialogBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.boldText
import java.text.ParseException
import java.util.Locale

@Composable
fun IdentCaseDetailScreen(
    caseId: String,
    expirationDate: String,
    onConfirm: () -> Unit = {},
    onCancelButtonClick: () -> Unit = {},
) {

    // The flag survives recomposition and is never set back to false here, so once the dialog
    // shows it stays until the caller leaves the screen.
    var showAlertMessage by remember { mutableStateOf(false) }
    // Runs again on every recomposition, including the one triggered by opening the dialog.
    val formattedDate = convertDateFormat(expirationDate)

    if (showAlertMessage) {
        // Dismissing the dialog also calls onConfirm, so every way of closing it counts as
        // confirmation.
        ConfirmationDialogBelbero(
            onDismiss = onConfirm,
            onConfirm = onConfirm,
            title = stringResource(R.string.ident_case_dialog_header),
            description = stringResource(R.string.ident_case_dialog_detail),
            confirmActionText = stringResource(R.string.ident_case_dialog_confirm),
        )
    }

    ColumnWithHeader(
        headerText = R.string.ident_case_detail_header,
        headerImage = R.drawable.img_postident_filiale,
        bodyContent = {
            Text(
                text = stringResource(id = R.string.ident_case_detail_desc1),
            )
            Spacer24()
            Text(
                text = stringResource(id = R.string.ident_case_detail_desc2),
            )
            Spacer24()
            Text(
                text = buildAnnotatedString {
                    // The label and the bold case id are joined with one space, giving "label id"
                    // on a single line.
                    append(stringResource(id = R.string.ident_case_detail_case_id))
                    append(' ')
                    append(boldText(caseId))
                },
            )
            Spacer24()
            AlertBelbero(
                annotatedString = buildAnnotatedString {
                    // The sentence is split into two string resources so that the bold date can
                    // sit between them, with a space on each side.
                    append(stringResource(id = R.string.ident_case_detail_case_expiration_1))
                    append(' ')
                    append(boldText(formattedDate))
                    append(' ')
                    append(stringResource(id = R.string.ident_case_detail_case_expiration_2))
                },
                alertType = AlertType.INFO,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(id = R.string.ident_code_request_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    showAlertMessage = true
                },
            )
            Spacer16()
            OutlinedButtonBelbero(
                text = stringResource(id = R.string.ident_code_request_try_other_method),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelButtonClick,
            )
        },
    )
}

/**
 * Both formats take the device locale, but since the patterns are purely numeric they only reorder
 * day, month and year and change the separator.
 */
fun convertDateFormat(inputDate: String): String {
    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    // ICU parse throws on malformed input instead of returning null
    val date = try {
        // An empty string, as passed by the preview, cannot match the pattern and ends in the
        // fallback.
        inputFormat.parse(inputDate)
    } catch (e: ParseException) {
        null
    }
    // The fallback text is a fixed English literal, not a string resource, so it is not localized.
    return date?.let { outputFormat.format(it) } ?: "Invalid date"
}

@Composable
private fun Preview() {
    AOKPreview {
        // Empty arguments make the preview show an empty bold case id and the fallback date text.
        IdentCaseDetailScreen(caseId = "", expirationDate = "")
    }
}
