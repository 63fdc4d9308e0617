/*
 * Maps a document JSON object; expires and added may be absent or null, while every other field,
 * including the nested verification object, is required.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DocumentV3DTO(
	@Json(name = "id") val id: String,
	@Json(name = "documentType") val documentType: String,
	@Json(name = "expires") val expires: String?,
	@Json(name = "lastName") val lastName: String,
	@Json(name = "firstName") val firstName: String,
	@Json(name = "added") val added: String?,
	@Json(name = "verification") val verification: VerificationV3DTO,
)
