/*
 * Contract for drawing every pin's outline in one call.
 */
package com.belbero.waas.ui.pinfield.drawer

interface PinOutlineDrawer {
    fun drawPinsOutlines()
}
