/*
 * Request body for eID document authentication, mapped to snake_case JSON keys; email and auth_id
 * may be absent, while login_session and auth_code are required.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticateEidDocRequestDTO(
    @Json(name = "email")
    val email: String? = null,

    @Json(name = "auth_id")
    val authId: String? = null,

    @Json(name = "login_session")
    val loginSession: String,

    @Json(name = "auth_code")
    val authCode: String
)
