/*
 * A request body holding only a nullable login session under the key login_session.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TwoFactorStatusRequest(
    @Json(name = "login_session")
    val loginSession: String?,
)
