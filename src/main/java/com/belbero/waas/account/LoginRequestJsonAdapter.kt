/*
 * Moshi adapter for LoginRequest. Unlike the other adapters, it has no required fields, so
 * fromJson never throws for a missing or null value. An empty object {} yields LoginRequest(null).
 * The Kotlin property loginSession maps to the JSON key "login_session" in both directions.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "login_session"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "loginSession")

    override fun fromJson(reader: JsonReader): LoginRequest {
        reader.beginObject()
        var loginSession: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nullable adapter accepts a JSON null, and no null check follows, so null is
                // stored as is.
                0 -> loginSession = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key leaves loginSession at its initial null, which gives the same result as an
        // explicit null.
        return LoginRequest(
            loginSession = loginSession
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_session")
        // A null loginSession is written as a JSON null or dropped, depending on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append(
            "GeneratedJsonAdapter("
        )
        append("LoginRequest")
        append(')')
    }
}
