package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.utility.DotsLoadingIndicator
import com.belbero.waas.ui.compose.theme.buttonsStyleLocal

/**
 * Height, shape and colors of all buttons here come from the theme's ButtonsStyleLocal.
 */
@Composable
fun FilledButtonBelbero(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val style = MaterialTheme.buttonsStyleLocal
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = style.buttonHeight),
        enabled = enabled,
        shape = style.buttonShape,
        colors = style.filledButtonStyle.colors,
    ) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun OutlinedButtonBelbero(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val style = MaterialTheme.buttonsStyleLocal
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = style.buttonHeight),
        enabled = enabled,
        shape = style.buttonShape,
        colors = style.outlinedButtonStyle.colors,
        border = style.outlinedButtonStyle.border,
    ) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun TextButtonBelbero(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val style = MaterialTheme.buttonsStyleLocal
    TextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = style.buttonHeight),
        enabled = enabled,
        shape = style.buttonShape,
        colors = style.textButtonStyle.colors,
    ) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A filled button in the error colors, for destructive actions.
 */
@Composable
fun ErrorButtonBelbero(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val style = MaterialTheme.buttonsStyleLocal
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = style.buttonHeight),
        enabled = enabled,
        shape = style.buttonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.onError,
        ),
    ) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A filled button that shows the loading dots instead of a text and takes no clicks; screen
 * readers hear the loading description.
 */
@Composable
fun LoadingButton(modifier: Modifier = Modifier) {
    val style = MaterialTheme.buttonsStyleLocal
    val description = stringResource(R.string.loading_button_content_description)
    Button(
        onClick = { },
        modifier = modifier
            .heightIn(min = style.buttonHeight)
            .semantics { contentDescription = description },
        shape = style.buttonShape,
        colors = style.filledButtonStyle.colors,
    ) {
        DotsLoadingIndicator(color = style.filledButtonStyle.colors.contentColor)
    }
}
