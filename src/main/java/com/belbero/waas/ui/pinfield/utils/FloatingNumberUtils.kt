/*
 * Rounds to n decimals by scaling by 10^n, rounding to Int and dividing back, so 3.14159.round(2)
 * goes through 314 to 3.14.
 */
package com.belbero.waas.ui.pinfield.utils

import kotlin.math.pow
import kotlin.math.roundToInt

fun Double.round(decimals: Int): Double {
	val multiplier = 10.0.pow(decimals)
	return (this * multiplier).roundToInt() / multiplier
}

fun Float.round(decimals: Int): Float {
	val multiplier = 10.0.pow(decimals)
	return ((this * multiplier).roundToInt() / multiplier).toFloat()
}
