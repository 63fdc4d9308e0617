/*
 * Moshi adapter for InitKeyExchangeDTO, an object with one required string, "sessionId". fromJson
 * scans the keys, keeps sessionId, and skips everything else, then builds the object. toJson
 * writes the same single key back.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InitKeyExchangeDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InitKeyExchangeDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "sessionId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "sessionId")

    /**
     * A JSON null value throws unexpectedNull right away. An object without the key gets as far as
     * construction and then throws missingProperty.
     */
    override fun fromJson(reader: JsonReader): InitKeyExchangeDTO {
        reader.beginObject()
        var sessionId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The elvis check runs after endObject, so the whole object has been consumed before a
        // missing sessionId is reported.
        return InitKeyExchangeDTO(
            sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: InitKeyExchangeDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.endObject()
    }

    /**
     * Capacity 40 is 21 for "GeneratedJsonAdapter(", 18 for "InitKeyExchangeDTO", and 1 for ")".
     */
    override fun toString(): String = buildString(40) {
        append(
            "GeneratedJsonAdapter("
        )
        append("InitKeyExchangeDTO")
        append(')')
    }
}
