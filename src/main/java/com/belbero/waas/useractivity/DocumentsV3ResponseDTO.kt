/*
 * Wraps a response whose optional documents array holds DocumentV3DTO entries.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DocumentsV3ResponseDTO(
	@Json(name = "documents") val documents: List<DocumentV3DTO>?,
)
