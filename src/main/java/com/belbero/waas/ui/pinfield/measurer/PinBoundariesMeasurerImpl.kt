/*
 * Turns a PinSizeCalculator's sizes into rectangles for drawing a row of pins. Each property reads
 * the calculator afresh on every access, except boundsLazily, which keeps its first result.
 * pinsBounds gives one rectangle per pin. That list is then passed to getPinDotsBoundsIn or
 * getPinTextsBoundsIn to centre a dot or text box in each pin.
 */
package com.belbero.waas.ui.pinfield.measurer

import com.belbero.waas.ui.pinfield.component.Rectangle
import com.belbero.waas.ui.pinfield.sizecalculator.PinSizeCalculator

/**
 * Responsible for generating the measurement of pin boundaries.
 */
internal class PinBoundariesMeasurerImpl(
    private val pinSizeCalculator: PinSizeCalculator,
    private val verticalSpacing: Float
) : PinBoundariesMeasurer {

    /**
     * Set on the first boundsLazily read and never cleared, so later parentWidth changes do not
     * reach it.
     */
    private var lazyBounds: Rectangle? = null
    private val parentWidth: Float
        get() = pinSizeCalculator.parentWidth
    private val strokeWidth: Float
        get() = pinSizeCalculator.strokeWidth

    /**
     * The total bounds rectangle
     */
    override val boundsLazily: Rectangle
        get() {
            val boundsNullable = lazyBounds
            return if (boundsNullable != null) {
                boundsNullable
            } else {
                lazyBounds = bounds
                lazyBounds!!
            }
        }

    /**
     * Spans the full parent width, with a margin plus half a stroke above and below the pins; e.g.
     * pin height 40, verticalSpacing 4 and stroke 2 give bottom 40 + (4 + 1) * 2 = 50.
     */
    override val bounds: Rectangle
        get() {
            val pinWidth = pinSizeCalculator.pinWidth
            val pinHeight = pinSizeCalculator.getPinHeight(pinWidth)
            return Rectangle.ZERO.copy(
                left = 0f,
                top = 0f,
                right = parentWidth,
                bottom = pinHeight + (verticalSpacing + strokeWidth / 2) * 2
            )
        }

    /**
     * The bounds of each pin rectangle
     */
    override val pinsBounds: List<Rectangle>
        get() {
            val numberOfPins = pinSizeCalculator.numberOfPins
            val width = pinSizeCalculator.pinWidth
            val padding = pinSizeCalculator.pinSpacing
            val height = pinSizeCalculator.getPinHeight(width)
            val top = verticalSpacing + strokeWidth * 0.5f

            val paddingsSum = ((numberOfPins + 1) * padding)
            val widthsSum = numberOfPins * width
            val strokeWidthsSum = numberOfPins * strokeWidth
            // Free width left after n + 1 spacings, n widths and n strokes, clamped to zero; half
            // of it goes before the first pin.
            val scaledInitialSpace = (parentWidth - paddingsSum - widthsSum - strokeWidthsSum).let {
                // initial space can't be negative
                return@let if (it < 0) 0f else it
            }

            val initPinRect = Rectangle.ZERO.copy(
                top = top,
                right = scaledInitialSpace * 0.5f - strokeWidth * 0.5f,
                bottom = top + height
            )

            // Each pin starts one padding and one stroke right of the previous right edge; the
            // first is seeded by initPinRect, which drop(1) removes. E.g. parentWidth 100, 2 pins,
            // padding 5, width 30, stroke 2: free space 21, seed right 9.5, pins 16.5 to 46.5 and
            // 53.5 to 83.5.
            return (0 until numberOfPins).fold(
                listOf(initPinRect)
            ) { accRectanglesList, _ ->
                val prevRectangle = accRectanglesList.last()
                val left = prevRectangle.right + padding + strokeWidth

                accRectanglesList + prevRectangle.copy(
                    left = left,
                    right = left + width
                )
            }.drop(1)
        }

    override fun getPinDotsBoundsIn(pinBounds: List<Rectangle>): List<Rectangle> {
        val pinWidth = pinSizeCalculator.pinWidth
        val pinHeight = pinSizeCalculator.getPinHeight(pinWidth)
        val pinDotSize = pinSizeCalculator.getPinDotSize(pinWidth)
        val pinDotHalfSize = pinDotSize * 0.5f

        return pinBounds.map {
            // Centred with the calculator's pin width and height, not each rectangle's own size;
            // pin left 16.5, width 30 and dot 3 give dot left 30.
            val left = it.left + pinWidth * 0.5f - pinDotHalfSize
            val top = it.top + pinHeight * 0.5f - pinDotHalfSize

            it.copy(
                left = left,
                top = top,
                right = left + pinDotSize,
                bottom = top + pinDotSize,
            )
        }
    }

    override fun getPinTextsBoundsIn(pinBounds: List<Rectangle>): List<Rectangle> {
        val pinWidth = pinSizeCalculator.pinWidth
        val pinHeight = pinSizeCalculator.getPinHeight(pinWidth)
        val pinTextWidth = pinSizeCalculator.getPinTextWidth(pinWidth)
        val pinTextHeight = pinSizeCalculator.getPinTextHeight(pinHeight)

        return pinBounds.map {
            // Same centring as the dots, with text width and height taken from the calculator.
            val left = it.left + pinWidth * 0.5f - pinTextWidth * 0.5f
            val top = it.top + pinHeight * 0.5f - pinTextHeight * 0.5f
            it.copy(
                left = left,
                top = top,
                right = left + pinTextWidth,
                bottom = top + pinTextHeight
            )
        }
    }
}
