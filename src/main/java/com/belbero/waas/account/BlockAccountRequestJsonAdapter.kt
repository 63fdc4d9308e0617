/*
 * Reads and writes BlockAccountRequest as a JSON object of two required strings using Moshi.
 * fromJson takes the keys in any order, skips unknown ones together with their values, and
 * constructs the request only after the closing brace. A missing key is therefore reported only
 * after the object is consumed. toJson always writes "reasonCode" before "comment".
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi Json adapter for the 'BlockAccountRequest' model
 *
 * @constructor Construct the adapter from a Moshi instance
 * @param moshi The Moshi instance
 */
class BlockAccountRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BlockAccountRequest>() {

    /**
     * Index 0 is "reasonCode" and 1 is "comment", the values that selectName hands to the branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reasonCode", "comment")

    /**
     * A single string adapter covers both fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "reasonCode")

    /**
     * Capacity 41 fits exactly: 21 prefix characters, 19 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(capacity = 41) {
        append("GeneratedJsonAdapter(").append("BlockAccountRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): BlockAccountRequest {
        reader.beginObject()
        var reasonCode: String? = null
        var comment: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    reasonCode =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reasonCode",
                            "reasonCode",
                            reader,
                        )

                1 ->
                    comment = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "comment",
                        "comment",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"reasonCode":"X"} alone fails here on comment, whereas {"comment":null}
        // fails earlier as an unexpected null.
        return BlockAccountRequest(
            reasonCode = reasonCode ?: throw Util.missingProperty("reasonCode", "reasonCode", reader),
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BlockAccountRequest?) {
        // Null input throws, so wrap the adapter with nullSafe() to emit a JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("reasonCode")
        this.stringAdapter.toJson(writer, value_.reasonCode)
        writer.name("comment")
        this.stringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
