/*
 * Holds the two color resource IDs used for button background and button text.
 */
package com.belbero.waas.utils.dynamic

import androidx.annotation.ColorRes

class DynamicColors(
    @ColorRes val buttonBackgroundColor: Int,
    @ColorRes val buttonTextColor: Int
)
