/*
 * Request body for registration with six required strings. The @Json names fix the keys on the
 * wire, so loginSession is sent as login_session.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterRequest(
    @Json(name = "login_session") val loginSession: String,
    @Json(name = "email") val email: String,
    @Json(name = "firstName") val firstName: String,
    @Json(name = "lastName") val lastName: String,
    @Json(name = "dateOfBirth") val dateOfBirth: String,
    @Json(name = "healthInsuranceNumber") val healthInsuranceNumber: String
)
