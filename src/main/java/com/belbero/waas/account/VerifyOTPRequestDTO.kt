/*
 * Holds the login session, email and one-time code; the @Json names map loginSession to
 * login_session and code to otp.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerifyOTPRequestDTO(
    @Json(name = "login_session")
    val loginSession: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "otp")
    val code: String
)
