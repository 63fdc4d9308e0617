/*
 * Holds one update entry: type and status, with an optional description.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Update(
    val type: String,
    val status: String,
    val description: String?,
)
