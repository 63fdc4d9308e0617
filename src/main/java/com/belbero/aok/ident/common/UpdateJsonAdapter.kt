/*
 * Converts Update objects to and from JSON objects with Moshi. Reading collects the three keys in
 * any order and skips unknown keys. Because no property has a default, it builds Update directly.
 * Writing emits type, status and description in that order.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Update>() {
    /**
     * 28 is the length of "GeneratedJsonAdapter(Update)".
     */
    public override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Update").append(')')
    }

    /**
     * The indices 0 to 2 that selectName returns match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "status", "description")

    /**
     * One adapter serves both required String properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): Update? {
        var type: String? = null
        var status: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null fails here at once; a missing key fails only after endObject.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                2 -> {
                    // description has no default, so a missing key and a JSON null both leave it
                    // null.
                    description = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // type is checked before status, so a body missing both reports type.
        return Update(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: Update?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
