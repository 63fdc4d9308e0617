/*
 * Request body with two required strings, which Moshi serializes under the keys "login_session"
 * and "email".
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestOTPRequestDTO(
    @Json(name = "login_session") val loginSession: String,
    @Json(name = "email") val email: String
)
