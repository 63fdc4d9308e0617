/*
 * Sizes rectangular pins from the parent width. parentWidth is split into 4n + 1 units, and each
 * pin is three units wide less one stroke and 1.2 times as tall as wide. Spacing and width are
 * capped by their maximums.
 */
package com.belbero.waas.ui.pinfield.sizecalculator

import com.belbero.waas.ui.pinfield.utils.round
import kotlin.math.min

internal class RectangularPinSizeCalculator(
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
        get() = min(maxAllowedPinWidth, getPinWidth(pinSpacing))

    /**
     * E.g. parentWidth 170, 4 pins and stroke 2 give spacing 170 / 17 = 10, width 30 - 2 = 28 and
     * height 33.6.
     */
    private fun getPinWidth(spacing: Float): Float {
        return spacing * WIDTH_FACTOR - (strokeWidth / 2f * 2f)
    }

    override val pinSpacing: Float
        get() = min(maxAllowedPinSpacing, getPinSpacing(numberOfPins))

    private fun getPinSpacing(numberOfPins: Int): Float {
        return parentWidth / ((numberOfPins * (WIDTH_FACTOR + 1)) + 1)
    }

    override fun getPinHeight(pinWidth: Float): Float {
        return (pinWidth * PIN_HEIGHT_FACTOR).round(2)
    }

    /**
     * Unlike in the circular calculator, dot and text sizes here are not rounded: the dot is 0.1
     * of the width, and the text is 0.5 of the width and 0.5 of the height.
     */
    override fun getPinDotSize(pinWidth: Float): Float {
        return pinWidth * PIN_DOT_FACTOR
    }

    override fun getPinTextHeight(pinHeight: Float): Float {
        return pinHeight * PIN_TEXT_HEIGHT_FACTOR
    }

    override fun getPinTextWidth(pinWidth: Float): Float {
        return pinWidth * PIN_TEXT_WIDTH_FACTOR
    }

    companion object {
        private const val PIN_DOT_FACTOR = 0.1f

        private const val PIN_HEIGHT_FACTOR = 1.2f

        private const val PIN_TEXT_HEIGHT_FACTOR = 0.5f

        private const val PIN_TEXT_WIDTH_FACTOR = 0.5f

        private const val WIDTH_FACTOR = 3
    }
}
