/*
 * Moshi request body whose jwtToken property is sent under the JSON key signedJwt.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateEgkDocRequestDTO(
    @Json(name = "signedJwt")
    val jwtToken: String
)
