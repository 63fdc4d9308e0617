/*
 * Response carrying the required Active2FAStatus under the JSON key status.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionAvailabilityResponseDTO(
  val status: Active2FAStatus,
)
