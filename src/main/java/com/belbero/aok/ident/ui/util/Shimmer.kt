/*
 * Paints a loading placeholder. A light grey two-tone diagonal gradient is moved by an endless
 * animation, so a band keeps sweeping across the given shape.
 */
package com.belbero.aok.ident.ui.util

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.unit.dp

/**
 * composed gives each element its own remembered transition, so separate placeholders animate on
 * their own. The default shape has 4 dp rounded corners.
 */
fun Modifier.shimmerBackground(shape: Shape = RoundedCornerShape(4.dp)) = composed {
    val transition = rememberInfiniteTransition("shimmer-transition")
    // The offset runs from 0 to 400 over 1.5 s, easing out near the end, then jumps back to 0
    // because of Restart.
    val translation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 400f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer-translation",
    )

    // The gradient spans 100 px diagonally, from (t, t) to (t+100, t+100), and Mirror tiling
    // reflects it beyond that span. At t = 250 the band runs from 250 to 350 and repeats outward.
    then(
        background(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color.LightGray.copy(alpha = 0.9f),
                    Color.LightGray.copy(alpha = 0.4f),
                ),
                start = Offset(translation, translation),
                end = Offset(translation + 100f, translation + 100f),
                tileMode = TileMode.Mirror,
            ),
            shape = shape,
        )
    )
}
