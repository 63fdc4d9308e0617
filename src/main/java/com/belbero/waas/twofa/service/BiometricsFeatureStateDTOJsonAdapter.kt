/*
 * Reads and writes BiometricsFeatureStateDTO as a JSON object with two boolean keys, in the shape
 * Moshi code generation produces. fromJson walks the object once and matches each key to a slot
 * through the options table. It builds the DTO only after the object is closed, so a missing key
 * is caught at the end while a null value fails at once. toJson writes both keys in a fixed order
 * and refuses a null DTO.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BiometricsFeatureStateDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BiometricsFeatureStateDTO>() {

    /**
     * Index order matters: selectName returns 0 for settingsFeatureRolledOut and 1 for
     * telematikFeatureEnabled, and the when branches below depend on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "settingsFeatureRolledOut",
        "telematikFeatureEnabled"
    )

    /**
     * A single primitive boolean adapter serves both fields, so neither field can decode to null
     * without throwing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSettingsFeatureRolledOut")

    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(BiometricsFeatureStateDTO)")
        }

    override fun fromJson(reader: JsonReader): BiometricsFeatureStateDTO {
        // The locals start as null so that any value still null after the loop marks a key that
        // never appeared.
        var isSettingsFeatureRolledOut: Boolean? = null
        var isTiFeatureEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here rather than at the missing-key check, so null
                // and absent give different errors; a repeated key simply overwrites the earlier
                // value.
                0 -> isSettingsFeatureRolledOut = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isSettingsFeatureRolledOut",
                        "settingsFeatureRolledOut",
                        reader
                    )
                1 -> isTiFeatureEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isTiFeatureEnabled",
                        "telematikFeatureEnabled",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue is needed after skipName so the reader moves past the whole value,
                    // nested objects included, before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"settingsFeatureRolledOut":true} ends the loop with isTiFeatureEnabled still
        // null, so construction throws missingProperty for telematikFeatureEnabled.
        return BiometricsFeatureStateDTO(
            isSettingsFeatureRolledOut = isSettingsFeatureRolledOut ?: throw Util.missingProperty(
                "isSettingsFeatureRolledOut",
                "settingsFeatureRolledOut",
                reader
            ),
            isTiFeatureEnabled = isTiFeatureEnabled ?: throw Util.missingProperty(
                "isTiFeatureEnabled",
                "telematikFeatureEnabled",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: BiometricsFeatureStateDTO?) {
        // The parameter type allows null, but this adapter will not write one; callers wrap it
        // with nullSafe if they need to.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settingsFeatureRolledOut")
        booleanAdapter.toJson(writer, value_.isSettingsFeatureRolledOut)
        writer.name("telematikFeatureEnabled")
        booleanAdapter.toJson(writer, value_.isTiFeatureEnabled)
        writer.endObject()
    }
}
