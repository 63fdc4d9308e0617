/*
 * Sizes circular pins from the parent width. pinSpacing splits parentWidth into 5n + 1 equal
 * units, and each pin is four units wide less one stroke, with its height equal to its width.
 * Spacing and width are each capped by their maximum.
 */
package com.belbero.waas.ui.pinfield.sizecalculator

import com.belbero.waas.ui.pinfield.utils.round
import kotlin.math.min

internal class CircularPinSizeCalculator(
    override val numberOfPins: Int,
    override var parentWidth: Float,
    override val strokeWidth: Float,
    override val maxAllowedPinWidth: Float,
    override val maxAllowedPinSpacing: Float
) : PinSizeCalculator {

    /**
     * The amount of pin width + spacing * numOfPins + 1 of pins equals
     * the parent view width.
     *
     * Because the last pin should normally have an extra spacing!
     */

    override val pinWidth: Float
        get() = min(getPinWidth(pinSpacing), maxAllowedPinWidth)

    /**
     * E.g. parentWidth 210 and 4 pins give spacing 210 / 21 = 10, so with stroke 2 the width is 10
     * * 4 - 2 = 38, unless a maximum is lower.
     */
    private fun getPinWidth(spacing: Float): Float {
        return (spacing * WIDTH_FACTOR - (strokeWidth / 2f * 2f))
    }

    override val pinSpacing: Float
        get() = min(maxAllowedPinSpacing, getPinSpacing(numberOfPins))

    private fun getPinSpacing(numberOfPins: Int): Float {
        return (parentWidth / (numberOfPins * 5 + 1)).round(2)
    }

    /**
     * Dot size, text width and text height are fixed fractions 0.1, 0.5 and 0.7, each passed
     * through round(2).
     */
    override fun getPinDotSize(pinWidth: Float): Float {
        return (pinWidth * PIN_DOT_FACTOR).round(2)
    }

    override fun getPinTextWidth(pinWidth: Float): Float {
        return (pinWidth * PIN_TEXT_WIDTH_FACTOR).round(2)
    }

    override fun getPinTextHeight(pinHeight: Float): Float {
        return (pinHeight * PIN_TEXT_HEIGHT_FACTOR).round(2)
    }

    override fun getPinHeight(pinWidth: Float): Float {
        return pinWidth
    }

    companion object {
        private const val PIN_DOT_FACTOR = 0.1f

        private const val PIN_TEXT_HEIGHT_FACTOR = 0.7f

        private const val PIN_TEXT_WIDTH_FACTOR = 0.5f

        private const val WIDTH_FACTOR = 4f
    }
}
