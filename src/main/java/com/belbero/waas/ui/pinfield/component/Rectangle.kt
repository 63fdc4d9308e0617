package com.belbero.waas.ui.pinfield.component

/**
 * An axis-aligned rectangle given by its edges, in pixels.
 */
data class Rectangle(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {

    val middlePoint: PinPoint
        get() = PinPoint((left + right) * 0.5f, (top + bottom) * 0.5f)

    fun width() = right - left

    fun height() = bottom - top

    companion object {
        val ZERO = Rectangle(0f, 0f, 0f, 0f)
    }
}
