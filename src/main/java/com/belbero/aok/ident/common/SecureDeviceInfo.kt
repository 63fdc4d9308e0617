/*
 * Holds one required device name, mapped to the JSON key deviceName.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SecureDeviceInfo(
    @Json(name = "deviceName")
    val deviceName: String,
)
