/*
 * Converts GuestAuthenticationCancelRequestDTO to and from JSON with the single key login_session,
 * using a nullable String adapter. Because the field allows null, fromJson never fails on a
 * missing or null key. Unknown keys are skipped.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GuestAuthenticationCancelRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GuestAuthenticationCancelRequestDTO>() {
    private val options = JsonReader.Options.of("login_session")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "loginSession")

    override fun toString() = "GeneratedJsonAdapter(GuestAuthenticationCancelRequestDTO)"

    override fun fromJson(reader: JsonReader): GuestAuthenticationCancelRequestDTO {
        var loginSession: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both give a null loginSession. A repeated key
                // keeps the last value.
                0 -> loginSession = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GuestAuthenticationCancelRequestDTO(
            loginSession = loginSession,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GuestAuthenticationCancelRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("login_session")
        // A null loginSession reaches the writer as a null value. With serializeNulls off, the
        // writer drops the whole login_session pair and writes {}.
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.endObject()
    }
}
