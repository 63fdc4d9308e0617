/*
 * Holds the required enrollment status read from the JSON key status.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentStatusResponse(
  @Json(name = "status")
  val status: EnrollmentStatus,
)
