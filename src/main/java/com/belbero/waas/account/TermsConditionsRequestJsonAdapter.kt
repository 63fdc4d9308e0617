/*
 * Maps TermsConditionsRequest to and from JSON using one nullable String adapter for all four
 * fields. Unlike the document adapters, fromJson never throws for a missing or null key: each
 * local starts as null and goes straight to the constructor, so an empty object {} yields a
 * request with all four fields null. toJson writes the four keys in the same order as the options
 * list.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TermsConditionsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TermsConditionsRequest>() {
    /**
     * The index order here, 0 for login_session through 3 for terms_of_use_version, is what the
     * when branches in fromJson match, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login_session", "privacy_statement_version", "consent_data_processing_version", "terms_of_use_version")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "loginSession")

    override fun toString(): String = "GeneratedJsonAdapter(TermsConditionsRequest)"

    override fun fromJson(reader: JsonReader): TermsConditionsRequest {
        var loginSession: String? = null
        var privacyStatementVersion: String? = null
        var consentDataProcessingVersion: String? = null
        var termsOfUseVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loginSession = nullableStringAdapter.fromJson(reader)
                1 -> privacyStatementVersion = nullableStringAdapter.fromJson(reader)
                2 -> consentDataProcessingVersion = nullableStringAdapter.fromJson(reader)
                3 -> termsOfUseVersion = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TermsConditionsRequest(
            loginSession = loginSession,
            privacyStatementVersion = privacyStatementVersion,
            consentDataProcessingVersion = consentDataProcessingVersion,
            termsOfUseVersion = termsOfUseVersion
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsConditionsRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_session")
        // Null fields pass through the nullable adapter as JSON null, and whether the name and
        // null are actually emitted depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.name("privacy_statement_version")
        nullableStringAdapter.toJson(writer, value_.privacyStatementVersion)
        writer.name("consent_data_processing_version")
        nullableStringAdapter.toJson(writer, value_.consentDataProcessingVersion)
        writer.name("terms_of_use_version")
        nullableStringAdapter.toJson(writer, value_.termsOfUseVersion)
        writer.endObject()
    }
}
