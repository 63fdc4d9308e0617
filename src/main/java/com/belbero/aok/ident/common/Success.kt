/*
 * Holds a status response read from JSON by Moshi; status is required and every other property
 * defaults to null.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.belbero.waas.UserActivityLauncher

/**
 * The JSON keys twoFaConfig and isDeviceSecure map to secureDeviceInfo and isSecureDevice.
 */
@JsonClass(generateAdapter = true)
data class Success(
    val status: String,
    val redirectUrl: String? = null,
    val userActivities: UserActivityLauncher.UserActivities? = null,
    @Json(name = "twoFaConfig") val secureDeviceInfo: SecureDeviceInfo? = null,
    val biometricsEnabled: Boolean? = null,
    val singleUserMode : Boolean? = null,
    @Json(name = "isDeviceSecure") val isSecureDevice : Boolean? = null,
    val is2FATransactionActive : Boolean? = null,
    val userInfo : UserInfo? = null
)
