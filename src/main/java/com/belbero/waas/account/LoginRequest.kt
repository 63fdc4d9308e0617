/*
 * A JSON payload carrying an optional login session under key "login_session".
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "login_session") val loginSession: String?
)
