/*
 * Request body carrying a login session and a signed JWT, both required and non-null.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestAuthenticateEgkDocRequestDTO(
    @Json(name = "login_session") val loginSession: String,
    @Json(name = "signed_jwt") val signedJwt: String
)
