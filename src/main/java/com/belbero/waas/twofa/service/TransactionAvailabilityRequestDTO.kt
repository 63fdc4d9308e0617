/*
 * Request body with an optional email and authId, both null by default.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionAvailabilityRequestDTO(
  val email: String? = null,
  val authId: String? = null,
)
