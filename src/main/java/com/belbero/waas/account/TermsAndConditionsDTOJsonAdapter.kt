/*
 * Converts TermsAndConditionsDTO to and from a JSON object whose three keys each hold a nested
 * document object, handing every nested object to the TermsAndConditionsDocumentsDTO adapter
 * obtained from Moshi. fromJson collects values in local variables while streaming keys and builds
 * the DTO only after the object closes, so required keys are checked only at the end. toJson
 * writes the same three keys in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TermsAndConditionsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<TermsAndConditionsDTO>() {
    /**
     * Each name's position is the selectName result matched in fromJson: 0 privacy_statement, 1
     * terms_of_use, 2 consent_data_processing, so reordering this list means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("privacy_statement", "terms_of_use", "consent_data_processing")
    private val termsAndConditionsDocumentsDTOAdapter: JsonAdapter<TermsAndConditionsDocumentsDTO> = moshi.adapter(TermsAndConditionsDocumentsDTO::class.java, emptySet(), "privacyStatement")
    /**
     * This is the same nested type as the adapter above, kept separate because a null from it is
     * accepted rather than rejected.
     */
    private val nullableTermsAndConditionsDocumentsDTOAdapter: JsonAdapter<TermsAndConditionsDocumentsDTO?> = moshi.adapter(TermsAndConditionsDocumentsDTO::class.java, emptySet(), "consentDataProcessing")

    override fun toString(): String = "GeneratedJsonAdapter(TermsAndConditionsDTO)"

    override fun fromJson(reader: JsonReader): TermsAndConditionsDTO {
        var privacyStatement: TermsAndConditionsDocumentsDTO? = null
        var termsOfUse: TermsAndConditionsDocumentsDTO? = null
        var consentDataProcessing: TermsAndConditionsDocumentsDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result for a required key fails at once with unexpectedNull, and if a key
                // repeats, the last value wins.
                0 -> privacyStatement = termsAndConditionsDocumentsDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacyStatement", "privacy_statement", reader)
                1 -> termsOfUse = termsAndConditionsDocumentsDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsOfUse", "terms_of_use", reader)
                2 -> consentDataProcessing = nullableTermsAndConditionsDocumentsDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys that never appeared fail here with missingProperty, while
        // consentDataProcessing stays null whether its key was absent or null.
        return TermsAndConditionsDTO(
            privacyStatement = privacyStatement ?: throw Util.missingProperty("privacyStatement", "privacy_statement", reader),
            termsOfUse = termsOfUse ?: throw Util.missingProperty("termsOfUse", "terms_of_use", reader),
            consentDataProcessing = consentDataProcessing
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsAndConditionsDTO?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("privacy_statement")
        termsAndConditionsDocumentsDTOAdapter.toJson(writer, value_.privacyStatement)
        writer.name("terms_of_use")
        termsAndConditionsDocumentsDTOAdapter.toJson(writer, value_.termsOfUse)
        writer.name("consent_data_processing")
        nullableTermsAndConditionsDocumentsDTOAdapter.toJson(writer, value_.consentDataProcessing)
        writer.endObject()
    }
}
