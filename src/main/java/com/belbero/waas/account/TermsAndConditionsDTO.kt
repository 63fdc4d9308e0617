/*
 * Groups the privacy statement, the terms of use and an optional data-processing consent entry,
 * each read from a snake_case JSON key.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsAndConditionsDTO(
    @Json(name = "privacy_statement")
    val privacyStatement: TermsAndConditionsDocumentsDTO,
    @Json(name = "terms_of_use")
    val termsOfUse: TermsAndConditionsDocumentsDTO,
    @Json(name = "consent_data_processing")
    val consentDataProcessing: TermsAndConditionsDocumentsDTO?,
)
