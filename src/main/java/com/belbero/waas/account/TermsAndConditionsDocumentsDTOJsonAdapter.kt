/*
 * Reads and writes TermsAndConditionsDocumentsDTO as a flat JSON object of three string fields,
 * all handled by one String adapter from Moshi. fromJson streams the keys into local variables and
 * constructs the DTO only after endObject, so a document that lacks any of the three keys is
 * rejected as a whole. toJson emits the keys in a fixed order: name, version, URL.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TermsAndConditionsDocumentsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TermsAndConditionsDocumentsDTO>() {
    /**
     * The positions here give the selectName indexes 0 to 2 matched in fromJson, so the list order
     * and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("document_name", "document_version", "document_url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "documentName")

    override fun toString(): String = "GeneratedJsonAdapter(TermsAndConditionsDocumentsDTO)"

    override fun fromJson(reader: JsonReader): TermsAndConditionsDocumentsDTO {
        var documentName: String? = null
        var documentVersion: String? = null
        var documentUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each field rejects a null value immediately. An unknown key is skipped instead,
                // and a repeated key keeps its last value.
                0 -> documentName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentName", "document_name", reader)
                1 -> documentVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentVersion", "document_version", reader)
                2 -> documentUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentUrl", "document_url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that was never seen throws missingProperty, naming both the Kotlin property and
        // the JSON key, for example documentUrl and document_url.
        return TermsAndConditionsDocumentsDTO(
            documentName = documentName ?: throw Util.missingProperty("documentName", "document_name", reader),
            documentVersion = documentVersion ?: throw Util.missingProperty("documentVersion", "document_version", reader),
            documentUrl = documentUrl ?: throw Util.missingProperty("documentUrl", "document_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsAndConditionsDocumentsDTO?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("document_name")
        stringAdapter.toJson(writer, value_.documentName)
        writer.name("document_version")
        stringAdapter.toJson(writer, value_.documentVersion)
        writer.name("document_url")
        stringAdapter.toJson(writer, value_.documentUrl)
        writer.endObject()
    }
}
