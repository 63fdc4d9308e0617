/*
 * Builds a spoken accessibility description for a checkbox from localized strings, the given label
 * and the checked state.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.belbero.waas.ui.R

@Composable
internal fun Modifier.checkboxHint(
    isMandatory: Boolean,
    text: String,
    checked: Boolean
): Modifier {
    val required = stringResource(id = R.string.selection_mandatory)
    val selected = if (checked) stringResource(id = R.string.checkbox_selected)
        else stringResource(id = R.string.checkbox_not_selected)

    return semantics {
        // Mandatory boxes get the required word first, e.g. "required, label, selected"; optional
        // ones get only the label and state.
        contentDescription = if (isMandatory) {
            "$required, $text, $selected"
        } else {
            "$text, $selected"
        }
    }
}
