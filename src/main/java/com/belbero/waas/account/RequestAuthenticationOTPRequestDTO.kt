/*
 * Request body carrying only the login session, written under the JSON key login_session.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestAuthenticationOTPRequestDTO(
    @Json(name = "login_session") val loginSession: String
)
