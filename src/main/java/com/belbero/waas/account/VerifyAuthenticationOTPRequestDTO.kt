package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VerifyAuthenticationOTPRequestDTO(
    @Json(name = "otp") val code: String
)
