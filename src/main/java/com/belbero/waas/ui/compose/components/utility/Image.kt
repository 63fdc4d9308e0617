/*
 * Turns either kind of Icon into a Compose Painter.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

@Composable
public fun painter(icon: Icon): Painter {
    // Exhaustive over the sealed type, so any new Icon subtype must get a branch here.
    return when (icon) {
        is Icon.Resource -> painterResource(id = icon.res)
        is Icon.Vector -> rememberVectorPainter(image = icon.vector)
    }
}
