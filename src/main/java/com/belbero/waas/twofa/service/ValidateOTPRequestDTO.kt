package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the translated result of a validate OTP API request
 *
 * @property email The email
 * @property otp The OTP
 * @property authId The authorization ID
 * @property loginSession The login session ID
 */
@JsonClass(generateAdapter = true)
public data class ValidateOTPRequestDTO(
    val email: String? = null,
    val otp: String? = null,
    val authId: String? = null,
    @Json(name = "login_session")
    val loginSession: String? = null
)
