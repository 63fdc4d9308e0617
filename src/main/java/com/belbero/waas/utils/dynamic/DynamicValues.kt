/*
 * Holds loader animation tuning: a Float dot size change and a Long animation duration.
 */
package com.belbero.waas.utils.dynamic

class DynamicValues(
    val loaderDotSizeChange: Float,
    val loaderAnimationDuration: Long
)
