/*
 * Reads and writes the documents wrapper; the list adapter is built from a parameterized List
 * type, so each element goes through the DocumentV3DTO adapter and any element's error stops the
 * whole read.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DocumentsV3ResponseDTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<DocumentsV3ResponseDTO>() {
	private val options: JsonReader.Options = JsonReader.Options.of("documents")
	private val nullableListOfDocumentV3DTOAdapter: JsonAdapter<List<DocumentV3DTO>?> =
		moshi.adapter(
			Types.newParameterizedType(List::class.java, DocumentV3DTO::class.java),
			emptySet(),
			"documents",
		)

	override fun toString(): String =
		buildString(44) {
			append("GeneratedJsonAdapter").append('(').append("DocumentsV3ResponseDTO").append(')')
		}

	override fun fromJson(reader: JsonReader): DocumentsV3ResponseDTO {
		var documents: List<DocumentV3DTO>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A missing or null documents key yields a null list rather than an error, since
				// nothing is checked after the loop.
				0 -> documents = nullableListOfDocumentV3DTOAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return DocumentsV3ResponseDTO(
			documents = documents,
		)
	}

	override fun toJson(
		writer: JsonWriter,
		value_: DocumentsV3ResponseDTO?,
	) {
		// toJson rejects a null wrapper but writes a null documents list through the nullable
		// adapter.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("documents")
		nullableListOfDocumentV3DTOAdapter.toJson(writer, value_.documents)
		writer.endObject()
	}
}
