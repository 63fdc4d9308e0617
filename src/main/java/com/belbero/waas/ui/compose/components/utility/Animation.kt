package com.belbero.waas.ui.compose.components.utility

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private const val DEFAULT_COUNT = 3
private const val DEFAULT_DURATION = 2000
private const val DEFAULT_FADE_DURATION = 600

/**
 * A loading animation with continuously animated dots.
 *
 * @param modifier the Modifier to be applied to this animation
 * @param dotSize the size of the dots
 * @param dotSpacing the spacing between the dots
 * @param dotCount the number of dots
 * @param duration the duration of one animation cycle
 * @param fadeDuration the duration how long it takes to fade in one dot
 * @param color the color of the dots
 */
@Composable
fun DotsLoadingIndicator(
    modifier: Modifier = Modifier,
    dotSize: Dp = 12.dp,
    dotSpacing: Dp = 8.dp,
    dotCount: Int = DEFAULT_COUNT,
    duration: Int = DEFAULT_DURATION,
    fadeDuration: Int = DEFAULT_FADE_DURATION,
    color: Color = Color.Black,
) {
    // One shared transition drives every dot, so all dots run on the same clock and stay in step.
    val infiniteTransition = rememberInfiniteTransition(label = "dots")

    Row(
        modifier = modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.spacedBy(dotSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(dotCount) {
            Dot(
                alpha = infiniteTransition.animateDot(duration, fadeDuration, it, "Dot $it").value,
                dotSize = dotSize,
                color = color,
            )
        }
    }
}

@Composable
private fun InfiniteTransition.animateDot(
    duration: Int,
    fadeDuration: Int,
    index: Int = 0,
    label: String,
) = animateFloat(
    initialValue = 0F,
    targetValue = 1F,
    animationSpec = infiniteRepeatable(
        animation = keyframes {
            // With the defaults, stop = 2000 / 2 - 600 = 400 ms of hold and offset = index * 200,
            // so dot 0 fades in over 0–600, holds to 1000 and fades out by 1600.
            val stop = duration / 2 - fadeDuration
            // Evaluated as (index * stop) / 2 in integer math; with the defaults the third dot's
            // fade-out ends exactly at 2000, the cycle length.
            val offset = index * stop / 2
            this.durationMillis = duration

            // Before its offset each dot stays at 0, so the dots light up one after another.
            0f at offset using LinearEasing // start
            1f at fadeDuration + offset using LinearEasing // fade in
            1f at fadeDuration + stop + offset using LinearEasing // hold
            0f at fadeDuration * 2 + stop + offset using LinearEasing // fade out
            // Holds the value at 0 until the cycle ends, so each restart begins hidden.
            0f at duration using LinearEasing // stay hidden until the cycle ends
        },
        repeatMode = RepeatMode.Restart,
    ),
    label = label,
)

@Composable
private fun Dot(
    alpha: Float,
    dotSize: Dp,
    color: Color,
) {
    Box(
        modifier = Modifier
            .size(dotSize)
            .background(
                color = color.copy(alpha = alpha),
                shape = CircleShape,
            ),
    )
}
