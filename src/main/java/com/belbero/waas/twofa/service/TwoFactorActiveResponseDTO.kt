/*
 * Holds the required boolean read from the JSON key active.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TwoFactorActiveResponseDTO(
  @Json(name = "active")
  val active: Boolean,
)
