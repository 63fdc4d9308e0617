/*
 * Maps Error to and from JSON objects with Moshi, which finds this adapter for Error through the
 * class's @JsonClass annotation. Reading matches keys against a fixed option list, decodes values
 * with one shared String adapter, skips unknown keys, and builds Error only after the closing
 * brace, once all five fields are known. Writing emits the same five keys in declaration order.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<com.belbero.aok.ident.common.Error>() {
    /**
     * The order of these names gives selectName its result, from type at 0 to errorCode at 4, and
     * the when branches in fromJson depend on that numbering.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "errorClass",
            "title",
            "message",
            "errorCode",
        )

    /**
     * One String adapter, resolved once here, serves all five fields; the "type" argument labels
     * the field in Moshi's lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    override fun toString(): String =
        buildString(27) {
            append("GeneratedJsonAdapter(").append("Error").append(')')
        }

    /**
     * Fields start null so that, after the loop, null means the key never appeared; a key that is
     * present with an explicit JSON null has already thrown inside the loop.
     */
    override fun fromJson(reader: JsonReader): com.belbero.aok.ident.common.Error {
        var type: String? = null
        var errorClass: String? = null
        var title: String? = null
        var message: String? = null
        var errorCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matched key and returns its index; for an unknown key it
            // returns -1 without consuming it, which is why that branch skips the name as well as
            // the value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails at once with a JsonDataException naming the field and
                    // the reader path; a repeated key simply overwrites the earlier value.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                1 -> {
                    errorClass =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "errorClass",
                            "errorClass",
                            reader,
                        )
                }

                2 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }

                3 -> {
                    message =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "message",
                            "message",
                            reader,
                        )
                }

                4 -> {
                    errorCode =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "errorCode",
                            "errorCode",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key fails here with a missing-property JsonDataException; for example,
        // {"type":"x"} gets past type and stops at errorClass, the first missing argument.
        return com.belbero.aok.ident.common.Error(
            type =
                type ?: throw Util.missingProperty("type", "type", reader),
            errorClass =
                errorClass ?: throw Util.missingProperty(
                    "errorClass",
                    "errorClass",
                    reader,
                ),
            title =
                title ?: throw Util.missingProperty("title", "title", reader),
            message =
                message ?: throw Util.missingProperty(
                    "message",
                    "message",
                    reader,
                ),
            errorCode =
                errorCode ?: throw Util.missingProperty(
                    "errorCode",
                    "errorCode",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: com.belbero.aok.ident.common.Error?,
    ) {
        // Writing null is refused here; callers must wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(
            writer,
            value.type,
        )
        writer.name("errorClass")
        stringAdapter.toJson(
            writer,
            value.errorClass,
        )
        writer.name("title")
        stringAdapter.toJson(
            writer,
            value.title,
        )
        writer.name("message")
        stringAdapter.toJson(
            writer,
            value.message,
        )
        writer.name("errorCode")
        stringAdapter.toJson(
            writer,
            value.errorCode,
        )
        writer.endObject()
    }
}
