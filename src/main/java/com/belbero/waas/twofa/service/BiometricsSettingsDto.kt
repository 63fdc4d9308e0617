package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three biometrics flags may be null or absent. The two feature flags are required, as in
 * BiometricsFeatureStateDTO.
 */
@JsonClass(generateAdapter = true)
data class BiometricsSettingsDto(
        @Json(name = "partnerBiometricsEnabled") val isPartnerBiometricsEnabled: Boolean?,
        @Json(name = "telematikBiometricsEnabled") val isTiBiometricsEnabled: Boolean?,
        @Json(name = "showTelematikBiometrics") val showTiBiometrics: Boolean?,
        @Json(name = "settingsFeatureRolledOut") val isSettingsFeatureRolledOut: Boolean,
        @Json(name = "telematikFeatureEnabled") val isTiFeatureEnabled: Boolean
)
