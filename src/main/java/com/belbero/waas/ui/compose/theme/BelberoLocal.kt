/*
 * Groups the dimensions, color scheme, button styling and content size into one immutable value,
 * so they can be passed around and compared as a unit.
 */
package com.belbero.waas.ui.compose.theme

import com.belbero.waas.ui.compose.ButtonsStyleLocal
import com.belbero.waas.ui.compose.ColorSchemeLocal
import com.belbero.waas.ui.compose.ContentSize
import com.belbero.waas.ui.compose.components.utility.Dimens

internal data class BelberoLocal(
    val dimens: Dimens,
    val colorSchemeLocal: ColorSchemeLocal,
    val buttonsCustomization: ButtonsStyleLocal,
    val contentSize: ContentSize
)
