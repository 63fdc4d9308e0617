/*
 * Contract for drawing the first count pin dots.
 */
package com.belbero.waas.ui.pinfield.drawer

interface PinDotsDrawer {
    fun drawPinDots(count: Int)
}
