package com.belbero.waas.ui.pinfield.sizecalculator

interface PinSizeCalculator {

    val numberOfPins: Int

    val strokeWidth: Float

    val maxAllowedPinWidth: Float

    val maxAllowedPinSpacing: Float

    /**
     * specifies the width of a pin based on the calculated spacing
     * @see [pinSpacing]
     */
    val pinWidth: Float

    /**
     * Calculates the spacing between pins based on the number of pins,
     * the parent width and the max allowed spacing.
     */
    val pinSpacing: Float

    /**
     * specifies the pin height based on the pin width
     */
    fun getPinHeight(pinWidth: Float): Float

    fun getPinTextWidth(pinWidth: Float): Float

    /**
     * Takes the pin height, not the width.
     */
    fun getPinTextHeight(pinHeight: Float): Float

    fun getPinDotSize(pinWidth: Float): Float

    /**
     * The shown implementations read this on every access, so setting it changes pinWidth and
     * pinSpacing.
     */
    var parentWidth: Float
}
