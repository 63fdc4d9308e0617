package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body carrying a health insurance number.
 */
@JsonClass(generateAdapter = true)
data class SetInsuranceNumberRequestDTO(
    @Json(name = "health-insurance-number")
    val healthInsuranceNumber: String
)
