/*
 * Contract for one provider of colors, drawables, strings and values; DynamicVisualElementStorage
 * lazily uses the first ServiceLoader implementation.
 */
package com.belbero.waas.utils.dynamic

interface DynamicVisualElements {

    val colors: DynamicColors
    val drawables: DynamicDrawables
    val strings: DynamicStrings
    val values: DynamicValues

}
