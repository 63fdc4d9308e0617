package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Serialises as {"biometricsEnabled": true}; the Kotlin property name differs from the JSON key.
 */
@JsonClass(generateAdapter = true)
@Deprecated("remove")
internal data class BarmerBiometricsRequest (
    /**
     * a boolean indicating the request to enable or disable (true or false)
     */
    @Json(name = "biometricsEnabled")
    val isEnabled: Boolean,
)
