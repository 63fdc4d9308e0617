/*
 * Holds the request_uri and integer expires_in that makeParRequest returns in its response body.
 */
package com.belbero.aok.ident.network.par

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParResponse(
    @Json(name = "request_uri") val requestUri: String,
    @Json(name = "expires_in") val expiresIn: Int
)
