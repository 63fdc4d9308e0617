/*
 * Chooses Material 3 theme colors for checkboxes, link-style text buttons and the top app bar,
 * switching to the scheme's error color when a caller passes isError. Each function reads
 * MaterialTheme.colorScheme, so it must run inside composition; checkboxColor and
 * linkButtonTextColor go through errorOrPrimaryColor and checkboxTextColor, so checked boxes,
 * labels and link text share one error rule.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Unchecked boxes reuse the label color, so an error tints the box outline as well as its text.
 */
@Composable
internal fun checkboxColor(isError: Boolean = false): CheckboxColors = CheckboxDefaults.colors(
    checkedColor = errorOrPrimaryColor(isError),
    uncheckedColor = checkboxTextColor(isError),
)

@Composable
internal fun linkButtonTextColor(isError: Boolean = false): ButtonColors = ButtonDefaults.textButtonColors(
    contentColor = errorOrPrimaryColor(isError = isError),
)

@Composable
internal fun checkboxTextColor(isError: Boolean = false): Color = if (isError) {
    MaterialTheme.colorScheme.error
} else {
    MaterialTheme.colorScheme.onSurface
}

/**
 * Takes no error flag: the bar always uses surface behind onSurface titles.
 */
@Composable
internal fun topAppBarColor(): TopAppBarColors = TopAppBarDefaults.topAppBarColors(
    containerColor = MaterialTheme.colorScheme.surface,
    titleContentColor = MaterialTheme.colorScheme.onSurface,
)

@Composable
private fun errorOrPrimaryColor(isError: Boolean = false): Color = if (isError) {
    MaterialTheme.colorScheme.error
} else {
    MaterialTheme.colorScheme.primary
}
