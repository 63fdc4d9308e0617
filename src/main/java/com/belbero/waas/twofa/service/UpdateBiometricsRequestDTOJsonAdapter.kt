/*
 * Converts JSON objects to and from UpdateBiometricsRequestDTO, mapping the key biometricsEnabled
 * to the isEnabled property. Unknown keys are skipped, and the one value is required and must be
 * non-null.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateBiometricsRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateBiometricsRequestDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("biometricsEnabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isEnabled")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("UpdateBiometricsRequestDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateBiometricsRequestDTO {
        var isEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here through unexpectedNull, which names both
                    // the property and the JSON key.
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isEnabled", "biometricsEnabled", reader)
                }
            }
        }
        reader.endObject()
        return UpdateBiometricsRequestDTO(
            isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "biometricsEnabled",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateBiometricsRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("biometricsEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
