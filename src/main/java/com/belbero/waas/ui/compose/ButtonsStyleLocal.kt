package com.belbero.waas.ui.compose

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * The style of each kind of button plus the height and shape all of them share. The defaults are
 * the Material ones.
 */
data class ButtonsStyleLocal(
    val filledButtonStyle: FilledButtonStyle = FilledButtonStyle(),
    val outlinedButtonStyle: OutlinedButtonStyle = OutlinedButtonStyle(),
    val textButtonStyle: TextButtonStyle = TextButtonStyle(),
    val buttonHeight: Dp = ButtonDefaults.MinHeight,
    val buttonShape: Shape = CircleShape,
)
