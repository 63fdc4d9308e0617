/*
 * Two required flags read from JSON keys that differ from the property names, as mapped by @Json.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BiometricsFeatureStateDTO(
        @Json(name = "settingsFeatureRolledOut") val isSettingsFeatureRolledOut: Boolean,
        @Json(name = "telematikFeatureEnabled") val isTiFeatureEnabled: Boolean
)
