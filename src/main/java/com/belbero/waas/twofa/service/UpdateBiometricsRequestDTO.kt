package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the translated result of an update biometrics request
 *
 * @property isEnabled If the biometrics should be enabled or disabled
 */
@JsonClass(generateAdapter = true)
public data class UpdateBiometricsRequestDTO(
    @Json(name = "biometricsEnabled")
    val isEnabled: Boolean
)
