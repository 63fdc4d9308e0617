/*
 * Holds one document's name, version and URL, all three required non-null strings read from
 * snake_case JSON keys.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsAndConditionsDocumentsDTO(
    @Json(name = "document_name")
    val documentName: String,
    @Json(name = "document_version")
    val documentVersion: String,
    @Json(name = "document_url")
    val documentUrl: String,
)
