/*
 * Draws a three-dot loading indicator whose dots pulse in alpha and radius. Two reversing
 * animators repeat forever with the same duration, write the shared alpha and size fields and
 * invalidate the drawable on each frame. Each draw reads those fields to paint the dots. The dots
 * only move after start; stop cancels both animators.
 */
package com.belbero.waas.ui.pinfield.animations

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

class LoaderAnimDrawable(color: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private var alpha = 1f
    private var size = 1f

    /**
     * Alpha runs from 0.1 to 1. The outer dots use 1.1 minus this value, so they fade opposite to
     * the middle dot over the same 0.1 to 1 range.
     */
    private val alphaAnimator = ValueAnimator.ofFloat(0.1f, 1f)
        .setup { animation ->
            alpha = animation.animatedValue as Float
            invalidateSelf()
        }

    /**
     * With a size change factor of 2 this runs from 0.5 to 2, so the middle dot grows while the
     * outer dots, which divide their radius by it, shrink.
     */
    private val sizeAnimator = ValueAnimator.ofFloat(
        1 / DynamicVisualElementStorage.values.loaderDotSizeChange,
        DynamicVisualElementStorage.values.loaderDotSizeChange
    ).setup { animation ->
        size = animation.animatedValue as Float
        invalidateSelf()
    }

    private fun ValueAnimator.setup(updateListener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
        // delay
        startDelay = 0
        // backward animation
        repeatMode = ValueAnimator.REVERSE
        // always repeat
        repeatCount = ValueAnimator.INFINITE
        // duration
        duration = DynamicVisualElementStorage.values.loaderAnimationDuration
        // add listener
        addUpdateListener(updateListener)

        return this
    }

    fun start() {
        alphaAnimator.start()
        sizeAnimator.start()
    }

    fun stop() {
        alphaAnimator.cancel()
        sizeAnimator.cancel()
    }

    override fun draw(canvas: Canvas) {
        drawDots(canvas)
    }

    /**
     * Draw three dots to the canvas
     */
    private fun drawDots(canvas: Canvas) {
        // For bounds 100 px wide, the radius and the margin are both 10, which puts the dot
        // centres at x = 20, 50 and 80 and the right edge at 90. The y offset plus the radius
        // centres the dots vertically.
        val dotRadius = bounds.width() / 10f
        val dotsMargin = dotRadius
        val dotsWidth = (bounds.height() - 2 * dotRadius) / 2

        val dotsData = mutableListOf<Dot>().apply {
            repeat(3) {
                add(
                    Dot(
                        radius = dotRadius,
                        alpha = 1.1f
                    )
                )
            }
        }
        dotsData.forEachIndexed { index, dotData ->
            canvas.save()
            canvas.translate(
                dotRadius + dotsMargin + index * (dotData.radius * 2 + dotsMargin),
                dotsWidth + dotData.radius
            )
            // Only an odd index, which is the middle dot, follows the animated values directly.
            val alpha = when (index % 2) {
                1 -> alpha
                else -> dotData.alpha - alpha
            }
            paint.alpha = (alpha * 255).toInt()
            val size = when (index % 2) {
                1 -> size * dotRadius
                else -> dotRadius / size
            }
            canvas.drawCircle(0f, 0f, size, paint)
            canvas.restore()
        }
    }

    private data class Dot(
        val radius: Float,
        val alpha: Float
    )

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

}
