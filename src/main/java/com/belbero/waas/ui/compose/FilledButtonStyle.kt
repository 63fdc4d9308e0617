package com.belbero.waas.ui.compose

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class FilledButtonStyle(
    private val containerColor: Color? = null,
    private val contentColor: Color? = null
) {

    val colors: ButtonColors
        /**
         * Each null field takes the Material filled-button default, and every other color slot
         * always stays at its default.
         */
        @Composable get() = ButtonDefaults.buttonColors(
            containerColor = containerColor ?: ButtonDefaults.buttonColors().containerColor,
            contentColor = contentColor ?: ButtonDefaults.buttonColors().contentColor
        )
}
