/*
 * Request body for the refresh call; Moshi writes refreshToken as refresh_token.
 */
package com.belbero.waas.utils.restapi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RefreshTokenRequest(
    @Json(name = "refresh_token")
    val refreshToken: String
)
