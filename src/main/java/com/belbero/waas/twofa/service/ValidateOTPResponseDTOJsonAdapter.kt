/*
 * Converts ValidateOTPResponseDTO to and from a JSON object with the keys status, redirectUri and
 * qrAuthFlow. Reading matches keys against a prebuilt option table and builds the DTO only after
 * the whole object has been read. Writing emits all three keys in a fixed order. Both directions
 * pass values to String and Boolean adapters taken once from the Moshi instance.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ValidateOTPResponseDTOJsonAdapter(moshi: Moshi) :
        JsonAdapter<ValidateOTPResponseDTO>() {

    /**
     * The index of each name here is what the when branches 0, 1 and 2 in fromJson rely on, so
     * reordering the names means reordering those branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("status", "redirectUri", "qrAuthFlow")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "qrAuthFlow")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ValidateOTPResponseDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ValidateOTPResponseDTO {
        // These nullable locals record which keys were seen, and a key repeated in the input
        // overwrites its earlier value.
        var status: String? = null
        var redirectUri: String? = null
        var qrAuthFlow: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, separately from a key that is missing
                // altogether.
                0 -> status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> redirectUri = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("redirectUri", "redirectUri", reader)
                2 -> qrAuthFlow = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("qrAuthFlow", "qrAuthFlow", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here, after endObject, with an exception that names the property.
        return ValidateOTPResponseDTO(
                status ?: throw Util.missingProperty("status", "status", reader),
                redirectUri ?: throw Util.missingProperty("redirectUri", "redirectUri", reader),
                qrAuthFlow ?: throw Util.missingProperty("qrAuthFlow", "qrAuthFlow", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValidateOTPResponseDTO?) {
        // A null DTO is refused, so a caller that needs null output must use the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("status")
                .apply { stringAdapter.toJson(writer, value_.status) }
        writer.name("redirectUri")
                .apply { stringAdapter.toJson(writer, value_.redirectUri) }
        writer.name("qrAuthFlow")
                .apply { booleanAdapter.toJson(writer, value_.qrAuthFlow) }
        writer.endObject()
    }
}
