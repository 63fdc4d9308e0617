/*
 * Declares the pin field's measurements: total bounds, one rectangle per pin, and dot and text
 * rectangles inside given pin rectangles.
 */
package com.belbero.waas.ui.pinfield.measurer

import com.belbero.waas.ui.pinfield.component.Rectangle

interface PinBoundariesMeasurer {

    val pinsBounds: List<Rectangle>

    fun getPinDotsBoundsIn(pinBounds: List<Rectangle>): List<Rectangle>

    fun getPinTextsBoundsIn(pinBounds: List<Rectangle>): List<Rectangle>

    val bounds: Rectangle

    val boundsLazily: Rectangle
}
