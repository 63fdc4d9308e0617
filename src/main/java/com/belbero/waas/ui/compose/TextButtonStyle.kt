/*
 * Holds an optional text-button content color; the composable colors getter uses the Material 3
 * text-button default when it is null.
 */
package com.belbero.waas.ui.compose

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class TextButtonStyle(
    private val contentColor: Color? = null
) {

    val colors: ButtonColors
        @Composable get() = ButtonDefaults.textButtonColors(
            contentColor = contentColor ?: ButtonDefaults.textButtonColors().contentColor
        )
}
