package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerifyAuthenticationOTPResponseDTO(
    @Json(name = "otpVerificationResult") val result: String
)
