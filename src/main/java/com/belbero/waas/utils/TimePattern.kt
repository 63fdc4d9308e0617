/*
 * Names time-format patterns; Display is a 24-hour hours-and-minutes pattern.
 */
package com.belbero.waas.utils

internal enum class TimePattern(val pattern: String) {
    Display("HH:mm")
}
