/*
 * Forwards outline calls to one drawer, and dot and text calls to another.
 */
package com.belbero.waas.ui.pinfield.drawer

class PinsDrawer(
    private val outlineDrawer: PinOutlineDrawer,
    private val pinDotsAndTextsDrawer: PinDotsAndTextsDrawer,
) : PinOutlineDrawer by outlineDrawer, PinDotsDrawer by pinDotsAndTextsDrawer,
    PinTextsDrawer by pinDotsAndTextsDrawer
