/*
 * Reads and writes a BarmerBiometricsRequest as a JSON object whose only mapped key is
 * "biometricsEnabled", handing the boolean itself to an adapter from the given Moshi. fromJson
 * scans every key, keeps the last value seen for that key, skips all others, and fails if the key
 * is absent or null; toJson emits just that one key.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BarmerBiometricsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BarmerBiometricsRequest>() {
    /**
     * The position of a name here is the index selectName returns, which the when branches in
     * fromJson match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("biometricsEnabled")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isEnabled")

    /**
     * Capacity 45 is exactly the length of the resulting text.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter").append('(').append("BarmerBiometricsRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): BarmerBiometricsRequest {
        var isEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled", "biometricsEnabled", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BarmerBiometricsRequest(
            isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "biometricsEnabled", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BarmerBiometricsRequest?) {
        // Null input is rejected here; wrapping this adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("biometricsEnabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
