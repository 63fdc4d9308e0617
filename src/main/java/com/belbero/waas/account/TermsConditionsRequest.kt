/*
 * Carries a login session and three document version strings under snake_case JSON keys. Every
 * field is nullable, so no key is required when parsing.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsConditionsRequest(
    @Json(name = "login_session")
    val loginSession: String?,
    @Json(name = "privacy_statement_version")
    val privacyStatementVersion: String?,
    @Json(name = "consent_data_processing_version")
    val consentDataProcessingVersion: String?,
    @Json(name = "terms_of_use_version")
    val termsOfUseVersion: String?,
)
