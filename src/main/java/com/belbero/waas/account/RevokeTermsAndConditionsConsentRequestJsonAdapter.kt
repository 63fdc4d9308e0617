/*
 * Converts RevokeTermsAndConditionsConsentRequest to and from JSON with Moshi's streaming reader
 * and writer. fromJson matches each key by index against the options table, collects the values
 * into locals and builds the object once the closing brace is read. toJson writes all three keys
 * in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RevokeTermsAndConditionsConsentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RevokeTermsAndConditionsConsentRequest>() {
    /**
     * The key order here fixes the indices 0, 1 and 2 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "privacy_statement_version",
        "consent_data_processing_version",
        "terms_of_use_version")

    /**
     * One adapter serves all three fields, because each one is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "privacyStatementVersion")

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("RevokeTermsAndConditionsConsentRequest")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): RevokeTermsAndConditionsConsentRequest {
        var privacyStatementVersion: String? = null
        var consentDataProcessingVersion: String? = null
        var termsOfUseVersion: String? = null
        reader.beginObject()
        // A missing key keeps its null default, and a repeated key keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> privacyStatementVersion = this.nullableStringAdapter.fromJson(reader)
                1 -> consentDataProcessingVersion = this.nullableStringAdapter.fromJson(reader)
                2 -> termsOfUseVersion = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RevokeTermsAndConditionsConsentRequest(
            privacyStatementVersion = privacyStatementVersion,
            consentDataProcessingVersion = consentDataProcessingVersion,
            termsOfUseVersion = termsOfUseVersion
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RevokeTermsAndConditionsConsentRequest?) {
        // A null request object is rejected here; only the fields inside it may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacy_statement_version")
        // A null field is written as JSON null only if the writer serializes nulls; otherwise
        // Moshi drops that key.
        this.nullableStringAdapter.toJson(writer, value_.privacyStatementVersion)
        writer.name("consent_data_processing_version")
        this.nullableStringAdapter.toJson(writer, value_.consentDataProcessingVersion)
        writer.name("terms_of_use_version")
        this.nullableStringAdapter.toJson(writer, value_.termsOfUseVersion)
        writer.endObject()
    }
}
