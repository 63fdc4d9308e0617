/*
 * Holds one anti-aliased Paint that both brush methods recolour and restyle in place and then
 * return, so draw with it before switching modes.
 */
package com.belbero.waas.ui.pinfield.utils

import android.graphics.Paint

data class FillAndStrokePaint(
    val fillColor: Int,
    val strokeColor: Int,
    val strokeWidth: Float
) {

    /**
     * Not a constructor property, so equals and hashCode ignore it.
     */
    private val itsPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.strokeWidth = strokeWidth
    }

    fun changeBrushToFill() =
        itsPaint.also {
            it.color = fillColor
            it.style = Paint.Style.FILL
        }

    fun changeBrushToStroke() =
        itsPaint.also {
            it.color = strokeColor
            it.style = Paint.Style.STROKE
        }
}
