package com.belbero.waas.sms

import com.squareup.moshi.JsonClass

/**
 * Request DTO for verifying an SMS OTP.
 *
 * request.phone: mobile phone number
 *
 * request.otp: OTP
 */
@JsonClass(generateAdapter = true)
data class VerifyOtpRequestDTO(
    val phone: String,
    val otp: String,
)
