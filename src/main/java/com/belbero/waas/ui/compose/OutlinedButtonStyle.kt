/*
 * Holds optional overrides for an outlined Material 3 button; the composable getters swap each
 * null field for the library's outlined-button default when building colors and border.
 */
package com.belbero.waas.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class OutlinedButtonStyle(
    private val containerColor: Color? = null,
    private val contentColor: Color? = null,
    private val borderColor: Color? = null,
    private val borderWidth: Dp? = null
) {

    val colors: ButtonColors
        /**
         * Only container and content colors can be overridden; disabled colors keep their default
         * values.
         */
        @Composable get() = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor ?: ButtonDefaults.outlinedButtonColors().containerColor,
            contentColor = contentColor ?: ButtonDefaults.outlinedButtonColors().contentColor
        )

    // A custom border is only used when both width and color are set.
    val border: BorderStroke
        @Composable get() {
            borderWidth?.let {
                borderColor?.let {
                    return BorderStroke(borderWidth, borderColor)
                }
            }
            // For example, a width of 2.dp with a null color falls through to this default border.
            return ButtonDefaults.outlinedButtonBorder
        }
}
