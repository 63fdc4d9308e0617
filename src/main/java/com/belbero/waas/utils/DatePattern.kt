/*
 * Date formats for showing dates to users and for network payloads.
 */
package com.belbero.waas.utils

internal enum class DatePattern(val pattern: String) {
    Display("dd.MM.yyyy"),
    Network("yyyy-MM-dd")
}
