/*
 * Consent request with a nullable login session and optional granted claims, serialized under the
 * key grantedClaims.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestConsentRequest(
    @Json(name = "login_session") val loginSession: String?,
    val grantedClaims: List<String>? = null,
)
