/*
 * Moshi-generated adapter reads and writes a client's id and name.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ClientWithAcceptedConsentDTO(
  val clientId: String,
  val clientName: String
)
