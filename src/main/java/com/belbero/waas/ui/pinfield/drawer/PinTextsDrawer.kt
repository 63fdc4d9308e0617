/*
 * Contract for drawing a pin string's characters into slots.
 */
package com.belbero.waas.ui.pinfield.drawer

interface PinTextsDrawer {
    fun drawPinTexts(pin: String)
}
