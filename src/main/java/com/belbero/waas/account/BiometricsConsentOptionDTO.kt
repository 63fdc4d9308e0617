/*
 * Two biometrics consent options, and @JsonClass tells Moshi to generate no adapter for them.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BiometricsConsentOptionDTO {
    TELEMATIK_CONSENT,
    PARTNER_MISSING_DATA
}
