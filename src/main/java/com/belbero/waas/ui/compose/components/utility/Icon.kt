/*
 * Represents an icon either as a drawable resource id or as an in-memory vector image.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

public sealed class Icon {
    public data class Resource(@DrawableRes val res: Int) : Icon()

    public data class Vector(val vector: ImageVector) : Icon()
}
