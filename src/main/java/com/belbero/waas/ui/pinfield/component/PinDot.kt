/*
 * Immutable value pairing a dot's center point with its radius.
 */
package com.belbero.waas.ui.pinfield.component

data class PinDot(
    val center: PinPoint,
    val radius: Float,
)
