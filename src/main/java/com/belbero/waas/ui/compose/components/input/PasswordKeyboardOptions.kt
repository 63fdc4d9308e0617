package com.belbero.waas.ui.compose.components.input

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PlatformImeOptions

/**
 * Represents options for defining the keyboard used in a password text field.
 *
 * This data class encapsulates the properties required to configure the behavior and
 * appearance of the IME (Input Method Editor) for a password field. It specifies
 * the IME action type and platform-specific IME options.
 *
 * @property imeAction Specifies the action to display on the keyboard, such as "Done" or "Next".
 *                     Default is [ImeAction.None].
 * @property platformImeOptions Optional platform-specific options for customizing the IME behavior.
 *                              Default is null.
 */
data class PasswordKeyboardOptions(
    val imeAction: ImeAction = ImeAction.None,
    val platformImeOptions: PlatformImeOptions? = null,
)
