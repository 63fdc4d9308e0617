/*
 * Provides outlined Compose text inputs: a general text field and a password field. Each has a
 * public entry point plus a deprecated alias, and both forward to one private implementation built
 * on the Material 3 OutlinedTextField. The fields do not hold their text: the caller owns the
 * TextFieldValue and receives each edit through the change callback, including the empty value the
 * clear button sends. The password field keeps one piece of local state, whether the text is
 * shown, and switches its visual transformation from it. Two previews render the same sample set
 * in light and dark modes.
 */
package com.belbero.waas.ui.compose.components.input

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.utils.compose.testTagAndId

private const val clearIconId = "clear_icon"

/**
 * Test tag for the error icon that the general field shows when isError is set and the clear
 * action is off.
 */
private const val errorIconId = "error_icon"

/**
 * Both the general and the password field carry this same test tag, so the tag alone does not tell
 * the two kinds apart on one screen.
 */
private const val textFiledBelberoId = "text_field_belbero"

@Composable
@Deprecated(
    message = "Use TextFieldBelbero instead",
)
/**
 * This behaves exactly like TextFieldBelbero; both pass every argument through to InternalTextField
 * unchanged.
 */
public fun RegularTextField(
    text: TextFieldValue,
    onTextChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    options: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    actions: KeyboardActions = KeyboardActions.Default,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    showClearAction: Boolean = false,
    singleLine: Boolean = true,
) {
    InternalTextField(
        text = text,
        onTextChange = onTextChange,
        modifier = modifier,
        options = options,
        actions = actions,
        label = label,
        placeholder = placeholder,
        supportingText = supportingText,
        enabled = enabled,
        isError = isError,
        showClearAction = showClearAction,
        singleLine = singleLine,
    )
}

/**
 * Public entry for the general field. Its default options ask for a Done IME action, while
 * InternalTextField's own default is KeyboardOptions.Default, so callers get Done unless they pass
 * their own options.
 */
@Composable
public fun TextFieldBelbero(
    text: TextFieldValue,
    onTextChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    options: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    actions: KeyboardActions = KeyboardActions.Default,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    showClearAction: Boolean = false,
    singleLine: Boolean = true,
) {
    InternalTextField(
        text = text,
        onTextChange = onTextChange,
        modifier = modifier,
        options = options,
        actions = actions,
        label = label,
        placeholder = placeholder,
        supportingText = supportingText,
        enabled = enabled,
        isError = isError,
        showClearAction = showClearAction,
        singleLine = singleLine,
    )
}

@Composable
private fun InternalTextField(
    text: TextFieldValue,
    onTextChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    showClearAction: Boolean = false,
    singleLine: Boolean = true,
) {
    // The caller owns the value: the field shows text as given and sends every edit to
    // onTextChange, so if the caller does not write the new value back, the field keeps showing
    // the old text.
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // Announces the supporting text as the error for accessibility services
                if (isError && !supportingText.isNullOrEmpty()) {
                    // Set only when both conditions hold. An error with null or empty supporting
                    // text still changes colours through isError but gives accessibility services
                    // no error message.
                    error(supportingText)
                }
            }
            .testTagAndId(
                tag = textFiledBelberoId,
            ),
        enabled = enabled,
        label = if (label != null) {
            { Text(text = label) }
        } else {
            // A null label means no label slot at all. An empty string still creates the slot with
            // empty text, unlike supportingText below, which treats empty as absent.
            null
        },
        placeholder = if (placeholder != null) {
            { Text(text = placeholder) }
        } else {
            null
        },
        trailingIcon = {
            if (showClearAction) {
                // The clear action wins over the error icon: with showClearAction and isError both
                // true, only this button is drawn, while the outline still takes error colours.
                IconButton(
                    onClick = { onTextChange(TextFieldValue()) },
                    modifier = Modifier.testTagAndId(
                        tag = "clearIconButton",
                    ),
                ) {
                    // The click hands the caller an empty TextFieldValue(), with text "" and the
                    // cursor at offset 0. The caller must store it for the field to look cleared,
                    // and the button face is this text glyph rather than a drawable.
                    Text(text = "✖")
                }
            } else if (isError) {
                // Decorative only: contentDescription is null, so the error reaches accessibility
                // services only through the semantics block above.
                Icon(
                    painter = painterResource(id = R.drawable.ic_text_field_error),
                    contentDescription = null,
                    modifier = Modifier.testTagAndId(
                        tag = errorIconId,
                    ),
                )
            }
        },
        supportingText = if (!supportingText.isNullOrEmpty()) {
            {
                // fillMaxWidth makes the supporting text take the full width of its slot.
                Text(
                    text = supportingText,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        } else {
            // Null or empty supportingText drops the slot. For example, "" shows nothing below the
            // field, and when isError is true the semantics block also skips the error message.
            null
        },
        isError = isError,
        keyboardOptions = options,
        keyboardActions = actions,
        singleLine = singleLine,
    )
}

@Composable
@Deprecated(
    message = "Use PasswordTextFieldBelbero instead",
)
/**
 * This behaves exactly like PasswordTextFieldBelbero; both pass every argument through to
 * InternalPasswordTextField unchanged.
 */
public fun PasswordTextField(
    password: TextFieldValue,
    onPasswordChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    actions: KeyboardActions = KeyboardActions.Default,
    options: PasswordKeyboardOptions = PasswordKeyboardOptions(),
    label: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    isPasswordToggleVisible: Boolean = false,
) {
    InternalPasswordTextField(
        password = password,
        onPasswordChange = onPasswordChange,
        modifier = modifier,
        actions = actions,
        options = options,
        label = label,
        supportingText = supportingText,
        enabled = enabled,
        isError = isError,
        isPasswordToggleVisible = isPasswordToggleVisible,
    )
}

/**
 * Public entry for the password field. It takes PasswordKeyboardOptions instead of full
 * KeyboardOptions, and the implementation reads only imeAction and platformImeOptions from it.
 */
@Composable
public fun PasswordTextFieldBelbero(
    password: TextFieldValue,
    onPasswordChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    actions: KeyboardActions = KeyboardActions.Default,
    options: PasswordKeyboardOptions = PasswordKeyboardOptions(),
    label: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    isPasswordToggleVisible: Boolean = false,
) {
    InternalPasswordTextField(
        password = password,
        onPasswordChange = onPasswordChange,
        modifier = modifier,
        actions = actions,
        options = options,
        label = label,
        supportingText = supportingText,
        enabled = enabled,
        isError = isError,
        isPasswordToggleVisible = isPasswordToggleVisible,
    )
}

/**
 * Unlike the general field, this one has no placeholder, no clear action and no semantics error,
 * and it is always single line.
 */
@Composable
private fun InternalPasswordTextField(
    password: TextFieldValue,
    onPasswordChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    actions: KeyboardActions = KeyboardActions.Default,
    options: PasswordKeyboardOptions = PasswordKeyboardOptions(),
    label: String? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    isPasswordToggleVisible: Boolean = false,
) {
    // Visibility starts hidden and is held by remember, so it returns to hidden when the field
    // leaves and re-enters composition. When the toggle is not shown, nothing changes it, so the
    // text stays masked.
    var showPassword by remember { mutableStateOf(false) }

    // Only imeAction and platformImeOptions come from options. Capitalization is forced off, the
    // keyboard type is set to Password, and singleLine is fixed at true whatever the caller
    // passes.
    OutlinedTextField(
        value = password,
        onValueChange = onPasswordChange,
        modifier = modifier
            .testTagAndId(
                tag = textFiledBelberoId,
            ),
        enabled = enabled,
        label = if (label != null) {
            { Text(text = label) }
        } else {
            null
        },

        trailingIcon = {
            if (isPasswordToggleVisible) {
                // Each tap flips showPassword, which recomposes the field and swaps the visual
                // transformation below.
                PasswordVisibilityToggleIcon(
                    passwordVisible = showPassword,
                    onToggle = { showPassword = !showPassword },
                )
            }
        },
        supportingText = if (!supportingText.isNullOrEmpty()) {
            {
                Text(
                    text = supportingText,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        } else {
            null
        },
        isError = isError,
        visualTransformation = if (showPassword) {
            // Shows the real characters. Only the display changes; the value sent to
            // onPasswordChange is the same either way.
            VisualTransformation.None
        } else {
            // Draws a mask character in place of each character while the stored text stays
            // unchanged.
            PasswordVisualTransformation()
        },
        keyboardOptions = KeyboardOptions(
            imeAction = options.imeAction,
            capitalization = KeyboardCapitalization.None,
            keyboardType = KeyboardType.Password,
            platformImeOptions = options.platformImeOptions,
        ),
        keyboardActions = actions,
        singleLine = true,
    )
}

/**
 * Draws the eye button. The icon and its description both follow passwordVisible, and the click
 * goes straight to onToggle without changing any state here.
 */
@Composable
private fun PasswordVisibilityToggleIcon(
    passwordVisible: Boolean,
    onToggle: () -> Unit,
) {
    val painter = painterResource(
        id = if (passwordVisible) {
            R.drawable.ic_visibility
        } else {
            R.drawable.ic_visibility_off
        },
    )
    // Holds the resolved string, picked by the same flag as the icon: visible text pairs with the
    // show-password description and hidden text with the hide-password one.
    val contentDescriptionId = if (passwordVisible) {
        stringResource(R.string.text_field_show_password_content_description)
    } else {
        stringResource(R.string.text_field_hide_password_content_description)
    }
    IconButton(
        modifier = Modifier.testTagAndId(
            tag = "togglePasswordVisibilityIconButton",
        ),
        onClick = onToggle,
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescriptionId,
        )
    }
}

@Composable
@Preview(
    showBackground = true,
)
/**
 * Light-mode preview of the shared sample column.
 */
private fun PreviewInLight() {
    TextFieldPreview()
}

@Composable
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
/**
 * Renders the same samples under UI_MODE_NIGHT_YES to check the dark colours.
 */
private fun PreviewInDark() {
    TextFieldPreview()
}

/**
 * Covers the flag combinations for the general field: plain, error and clear action, each first
 * without and then with a label. Then come two password fields in error, the second with the
 * visibility toggle.
 */
@Composable
private fun TextFieldPreview() {
    PreviewWrapper {
        Column {
            RegularTextField(
                text = TextFieldValue("Regular"),
                onTextChange = { },
            )
            RegularTextField(
                text = TextFieldValue("Error"),
                onTextChange = { },
                isError = true,
            )
            // The clear action takes precedence over the error icon, so combining it with isError
            // here would still show only the clear button.
            RegularTextField(
                text = TextFieldValue("Regular with clear action"),
                onTextChange = { },
                showClearAction = true,
            )
            RegularTextField(
                text = TextFieldValue("Regular"),
                onTextChange = { },
                label = "Label",
            )
            RegularTextField(
                text = TextFieldValue("Error"),
                onTextChange = { },
                isError = true,
                label = "Label",
            )
            RegularTextField(
                text = TextFieldValue("Regular with clear action"),
                onTextChange = { },
                showClearAction = true,
                label = "Label",
            )
            // Without isPasswordToggleVisible this field shows no trailing icon, so the password
            // stays masked.
            PasswordTextField(
                password = TextFieldValue("Password"),
                onPasswordChange = { },
                isError = true,
                label = "Label",
            )
            PasswordTextField(
                password = TextFieldValue("Password"),
                onPasswordChange = { },
                isError = true,
                isPasswordToggleVisible = true,
                label = "Label",
            )
        }
    }
}
