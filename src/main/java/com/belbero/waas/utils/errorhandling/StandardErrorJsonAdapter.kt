/*
 * Converts StandardError values to and from JSON objects with Moshi. fromJson reads up to six
 * optional fields by name into locals and then builds one StandardError. toJson writes the same
 * six names back in a fixed order. Field values go through two adapters that are fetched from the
 * Moshi instance once, at construction, and reused on every call.
 */
package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StandardErrorJsonAdapter(moshi: Moshi) : JsonAdapter<StandardError>() {
    /**
     * selectName returns an entry's position in this list, so the numbered branches in fromJson
     * depend on this order. Reordering the names without renumbering the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "code", "timestamp", "title", "detail", "validation")

    /**
     * This single nullable String adapter serves all five string fields, not only id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Building the parameterized Map<String, String> type makes Moshi return a map adapter for the
     * validation field rather than a plain one.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "validation")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StandardError").append(')')
    }

    override fun fromJson(reader: JsonReader): StandardError {
        var id: String? = null
        var code: String? = null
        var timestamp: String? = null
        var title: String? = null
        var detail: String? = null
        var validation: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. For example, {"code":"E1","code":"E2"}
            // yields code E2.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> code = nullableStringAdapter.fromJson(reader)
                2 -> timestamp = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> detail = nullableStringAdapter.fromJson(reader)
                5 -> validation = nullableMapOfStringStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next hasNext/selectName
                    // would start mid-entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared stays null, so an empty object {} gives a StandardError with
        // every field null.
        return StandardError(
            id = id,
            code = code,
            timestamp = timestamp,
            title = title,
            detail = detail,
            validation = validation,
        )
    }

    override fun toJson(writer: JsonWriter, value: StandardError?) {
        if (value == null) {
            // A null value is rejected here; callers that need null written must wrap the adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value.timestamp)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("detail")
        nullableStringAdapter.toJson(writer, value.detail)
        writer.name("validation")
        nullableMapOfStringStringAdapter.toJson(writer, value.validation)
        writer.endObject()
    }
}
