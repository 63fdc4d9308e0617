/*
 * Builds PinsDrawer instances that share one canvas and measurer, pairing a rectangular or
 * circular outline drawer with a fresh dots-and-texts drawer.
 */
package com.belbero.waas.ui.pinfield.drawer

import com.belbero.waas.ui.pinfield.canvas.PinCanvas
import com.belbero.waas.ui.pinfield.measurer.PinBoundariesMeasurer

class DrawerFactory(
    private val pinCanvas: PinCanvas,
    private val measurer: PinBoundariesMeasurer,
) {

    /**
     * cornerRadius becomes the outline drawer's quad, which is capped at half each pin's width.
     */
    fun rectangular(cornerRadius: Float): PinsDrawer = PinsDrawer(
        outlineDrawer = RectangularPinOutlineDrawer(
            quad = cornerRadius,
            pinCanvas = pinCanvas,
            measurer = measurer,
        ),
        pinDotsAndTextsDrawer = PinDotsAndTextsDrawer(
            measurer = measurer,
            pinCanvas = pinCanvas,
        ),
    )

    fun circular(): PinsDrawer = PinsDrawer(
        outlineDrawer = CircularPinOutlineDrawer(measurer, pinCanvas),
        pinDotsAndTextsDrawer = PinDotsAndTextsDrawer(
            measurer = measurer,
            pinCanvas = pinCanvas,
        ),
    )
}
