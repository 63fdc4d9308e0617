/*
 * Converts TwoFactorStatusRequest to and from a one-key JSON object. fromJson accepts a missing or
 * null login_session, leaving it null, and skips every other key. toJson writes login_session and
 * closes the object, throwing only when handed a null request.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TwoFactorStatusRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TwoFactorStatusRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("login_session")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "loginSession")

    override fun toString(): String = "GeneratedJsonAdapter(TwoFactorStatusRequest)"

    override fun fromJson(reader: JsonReader): TwoFactorStatusRequest {
        var loginSession: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If login_session appears more than once, the last value is kept.
                0 -> loginSession = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TwoFactorStatusRequest(
            loginSession = loginSession
        )
    }

    override fun toJson(writer: JsonWriter, value_: TwoFactorStatusRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_session")
        // A null loginSession goes out as JSON null, which Moshi's writer drops along with the
        // name unless serializeNulls is on.
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.endObject()
    }
}
