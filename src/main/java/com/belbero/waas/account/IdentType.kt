/*
 * Ident types that Moshi's standard enum adapter maps by name; EID is the only constant.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class IdentType {
    EID
}
