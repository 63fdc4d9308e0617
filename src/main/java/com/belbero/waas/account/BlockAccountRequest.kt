/*
 * Holds a reason code and a comment for blocking an account, both required strings.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockAccountRequest(
    @Json(name = "reasonCode") val reasonCode: String,
    @Json(name = "comment") val comment: String,
)
