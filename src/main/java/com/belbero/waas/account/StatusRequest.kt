/*
 * Request body with four optional strings, one sent under the JSON key login_session, and a
 * consent auto-approval flag that defaults to true.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StatusRequest(
    @Json(name = "login_session")
    val loginSession: String?,
    @Json(name = "oauth2Request")
    val oauth2Request: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "accessTokenBiometrics")
    val accessTokenBiometrics: String?,
    @Json(name = "consentAutoApprovalEnabled")
    val consentAutoApprovalEnabled: Boolean = true,
)
