package com.belbero.aok.ident.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SecureDeviceInfo(
    @Json(name = "deviceName")
    val deviceName: String,
)
