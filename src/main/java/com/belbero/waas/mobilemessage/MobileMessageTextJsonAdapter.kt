/*
 * Reads and writes MobileMessageText as a JSON object through Moshi's streaming API, with one
 * nullable String adapter for both fields. Neither field has a default, so fromJson always calls
 * the constructor directly, and a missing key leaves its field null.
 */
package com.belbero.waas.mobilemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MobileMessageTextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileMessageText>() {
    /**
     * The order matters: selectName returns 0 for title and 1 for description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "title")

    /**
     * 39 is the exact length of GeneratedJsonAdapter(MobileMessageText): 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MobileMessageText").append(')')
    }

    override fun fromJson(reader: JsonReader): MobileMessageText {
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MobileMessageText(
            title = title,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobileMessageText?) {
        // Null input throws; wrap the adapter in nullSafe() to write a null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
