/*
 * Holds the one required authId string read from a JSON response.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthIdResponseDTO(
    @Json(name = "authId")
    val authId: String
)
