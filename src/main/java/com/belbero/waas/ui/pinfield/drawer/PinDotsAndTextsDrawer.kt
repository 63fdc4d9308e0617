/*
 * Draws filled dots and digit characters into pin slots, reading pin bounds lazily from the
 * measurer and caching dot and text rectangles on first use.
 */
package com.belbero.waas.ui.pinfield.drawer

import androidx.annotation.VisibleForTesting
import com.belbero.waas.ui.pinfield.canvas.PinCanvas
import com.belbero.waas.ui.pinfield.component.Rectangle
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurer

class PinDotsAndTextsDrawer(
    private val measurer: PinBoundariesMeasurer,
    private val pinCanvas: PinCanvas,
) : PinDotsDrawer, PinTextsDrawer {

    /**
     * Computed on first access without synchronisation.
     */
    private val pinBounds by lazy(LazyThreadSafetyMode.NONE) {
        measurer.pinsBounds
    }
    private val pinDots: MutableList<Rectangle> = mutableListOf()
    private val pinTextBounds: MutableList<Rectangle> = mutableListOf()

    override fun drawPinDots(count: Int) {
        if (pinDots.isEmpty()) {
            measurer.getPinDotsBoundsIn(pinBounds).also(::cachePinDots)
        }

        // take draws the first count dots: a count above the cache size draws all of them, and a
        // negative count throws.
        pinDots.take(count).forEach(pinCanvas::drawRect)
    }

    @VisibleForTesting
    internal fun cachePinDots(list: List<Rectangle>) {
        pinDots.addAll(list)
    }

    override fun drawPinTexts(pin: String) {
        if (pinTextBounds.isEmpty()) {
            measurer.getPinTextsBoundsIn(pinBounds)
                .also(::cachePinTextBounds)
        }

        // zip stops at the shorter list, so 6 characters over 4 text bounds draws only 4 digits.
        pin.toCharArray()
            .map { it.toString() }
            .zip(pinTextBounds) { digit, bounds ->
                pinCanvas.drawText(
                    text = digit,
                    bounds = bounds,
                )
            }
    }

    @VisibleForTesting
    internal fun cachePinTextBounds(textBounds: List<Rectangle>) {
        pinTextBounds.addAll(textBounds)
    }
}
