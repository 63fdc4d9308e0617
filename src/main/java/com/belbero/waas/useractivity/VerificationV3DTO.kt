/*
 * Holds one verification record from JSON, where only method is required and bank name, date and
 * status may be null.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class VerificationV3DTO(
    @Json(name = "method")
    val method: String,
    @Json(name = "bankName")
    val bankName: String?,
    @Json(name = "date")
    val date: String?,
    @Json(name = "status")
    val status: String?,
)
