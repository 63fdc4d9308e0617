/*
 * Request body for starting authentication, giving the login session, email, chosen method,
 * login-or-registration flow and auth id, every one of them nullable.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticateRequest(
    @Json(name = "login_session")
    val loginSession: String?,

    @Json(name = "email")
    val email: String?,

    @Json(name = "authent_method")
    val authentMethod: AuthentMethodOptionDTO?,

    @Json(name = "flow_type")
    val flowType: AuthenticationFlowType?,

    @Json(name = "auth_id")
    val authId: String?
)
