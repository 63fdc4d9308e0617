/*
 * Converts ParResponse to and from a JSON object with request_uri and expires_in. fromJson walks
 * the object's names, fills two nullable locals by their options index, and requires both once the
 * object closes. toJson always writes both keys in that order.
 */
package com.belbero.aok.ident.network.par

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ParResponse>() {
    /**
     * This order fixes the indexes 0 and 1 that the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_uri", "expires_in")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestUri")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "expiresIn")

    override fun toString(): String {
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("ParResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ParResponse {
        var requestUri: String? = null
        var expiresIn: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for request_uri throws unexpectedNull instead of being stored.
                0 -> requestUri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestUri",
                        "request_uri", reader)
                1 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in",
                        reader)
                -1 -> {
                    // Any other key, e.g. an extra token_type, is skipped with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // requestUri is checked first, so {"request_uri":"x"} throws missingProperty for
        // expiresIn, and an empty object throws for requestUri.
        return ParResponse(requestUri = requestUri ?: throw Util.missingProperty("requestUri", "request_uri", reader),
                expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ParResponse?) {
        // A null value throws instead of producing JSON null; wrapping with nullSafe handles that
        // case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_uri")
        stringAdapter.toJson(writer, value_.requestUri)
        writer.name("expires_in")
        intAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }
}
