/*
 * Request body whose only field, login_session, may be null or absent.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestAuthenticationCancelRequestDTO(
    @Json(name = "login_session") val loginSession: String?,
)
