package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes StandardErrorBody. Every field is nullable, so a missing key leaves it null; the
 * nested "error" object is read by Moshi's adapter for StandardError.
 */
class StandardErrorBodyJsonAdapter(moshi: Moshi) : JsonAdapter<StandardErrorBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "error", "action", "accountBlockedUntil", "redirectUrl")

    private val nullableStandardErrorAdapter: JsonAdapter<StandardError?> =
        moshi.adapter(StandardError::class.java, emptySet(), "error")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "action")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StandardErrorBody").append(')')
    }

    override fun fromJson(reader: JsonReader): StandardErrorBody {
        var error: StandardError? = null
        var action: String? = null
        var accountBlockedUntil: String? = null
        var redirectUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> error = nullableStandardErrorAdapter.fromJson(reader)
                1 -> action = nullableStringAdapter.fromJson(reader)
                2 -> accountBlockedUntil = nullableStringAdapter.fromJson(reader)
                3 -> redirectUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StandardErrorBody(
            error = error,
            action = action,
            accountBlockedUntil = accountBlockedUntil,
            redirectUrl = redirectUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value: StandardErrorBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableStandardErrorAdapter.toJson(writer, value.error)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("accountBlockedUntil")
        nullableStringAdapter.toJson(writer, value.accountBlockedUntil)
        writer.name("redirectUrl")
        nullableStringAdapter.toJson(writer, value.redirectUrl)
        writer.endObject()
    }
}
