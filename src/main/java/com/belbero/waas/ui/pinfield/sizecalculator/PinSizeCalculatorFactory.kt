/*
 * Builds a rectangular or circular PinSizeCalculator that shares the pin count and stroke width
 * given here, with per-call caps on pin width and spacing.
 */
package com.belbero.waas.ui.pinfield.sizecalculator

/**
 * Factory for creating a different pin calculator based on requirements
 */
class PinSizeCalculatorFactory(
    private val numOfPins: Int,
    private val strokeWidth: Float
) {
    fun rectangular(
        maxAllowedPinWidth: Float,
        maxAllowedPinSpacing: Float
    ): PinSizeCalculator {

        // parentWidth starts at 0, so spacing and width derive from zero until the caller assigns
        // the real parent width.
        return RectangularPinSizeCalculator(
            numberOfPins = numOfPins,
            parentWidth = 0f,
            strokeWidth = strokeWidth,
            maxAllowedPinWidth = maxAllowedPinWidth,
            maxAllowedPinSpacing = maxAllowedPinSpacing
        )
    }

    fun circular(
        maxAllowedPinWidth: Float,
        maxAllowedPinSpacing: Float
    ): PinSizeCalculator {

        return CircularPinSizeCalculator(
            numberOfPins = numOfPins,
            parentWidth = 0f,
            strokeWidth = strokeWidth,
            maxAllowedPinWidth = maxAllowedPinWidth,
            maxAllowedPinSpacing = maxAllowedPinSpacing
        )
    }
}
