package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

/**
 * Represents the translated result of a validate OTP API response
 *
 * @property status The status
 * @property redirectUri The redirect URI
 * @property qrAuthFlow Auth flow with QR code
 */
@JsonClass(generateAdapter = true)
public data class ValidateOTPResponseDTO(
    val status: String,
    val redirectUri: String,
    val qrAuthFlow: Boolean
)
