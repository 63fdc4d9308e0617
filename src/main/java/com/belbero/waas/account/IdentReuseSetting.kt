/*
 * A JSON record pairing an id and optional ident type with a reuse-disabled flag.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentReuseSetting(
    val id: String,
    val identType: IdentType? = null,
    val reuseDisabled: Boolean
)
