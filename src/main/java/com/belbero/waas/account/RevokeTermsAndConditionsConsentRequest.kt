/*
 * Moshi request body with three nullable version strings, serialized under the snake_case keys
 * given in the Json annotations.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RevokeTermsAndConditionsConsentRequest(
  @Json(name = "privacy_statement_version")
  val privacyStatementVersion: String?,
  @Json(name = "consent_data_processing_version")
  val consentDataProcessingVersion: String?,
  @Json(name = "terms_of_use_version")
  val termsOfUseVersion: String?
)
