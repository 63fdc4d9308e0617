package com.belbero.waas.ui.pinfield.component

/**
 * A point on the pin field's canvas, in pixels.
 */
data class PinPoint(
    val x: Float,
    val y: Float,
)
