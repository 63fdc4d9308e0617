/*
 * Moshi-parsed JSON object holding a list of requestedScopes strings.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailedAcceptedConsentDataDTO(
    @Json(name = "requestedScopes")
    val requestedScopes: List<String>
)
