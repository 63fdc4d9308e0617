package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Used to login with SSO authentication.
 */
@JsonClass(generateAdapter = true)
data class SsoAuthRequest(
    @Json(name = "login_session")
    val loginSession: String?,
    val signedSessionId: String?,
    val ssoInstanceId: String?,
    val email: String?,
    @Json(name = "auth_id")
    val authId: String?
)
