/*
 * Request body holding the login session and signed JWT. email and authId are optional and default
 * to null, and the JSON keys are snake_case.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticateEgkDocRequestDTO(
    @Json(name = "email")
    val email: String? = null,
    @Json(name = "auth_id")
    val authId: String? = null,
    @Json(name = "login_session")
    val loginSession: String,
    @Json(name = "signed_jwt")
    val signedJwt: String
)
