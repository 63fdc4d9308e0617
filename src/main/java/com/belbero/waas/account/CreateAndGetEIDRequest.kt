package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request containing an auth code for creating and getting the eID.
 *
 * @param authCode the auth code.
 */
@JsonClass(generateAdapter = true)
data class CreateAndGetEIDRequest(
  @Json(name = "authCode")
  val authCode: String,
)
