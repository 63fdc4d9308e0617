/*
 * Converts SsoAuthRequest to and from JSON with five optional string members. Two of them use
 * snake_case keys, login_session and auth_id, while the other three match their property names.
 * Every value is nullable, so a missing key and an explicit JSON null both leave the field null.
 * Reading therefore never fails for absent data, and the request is built straight from the
 * locals.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [SsoAuthRequest].
 */
internal class SsoAuthRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SsoAuthRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("login_session",
        "signedSessionId", "ssoInstanceId", "email", "auth_id")

    /**
     * One nullable string adapter serves all five fields; a JSON null read through it returns null
     * instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "loginSession")

    /**
     * The capacity of 36 is the exact length of the result: 21 prefix characters, 14 for the type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SsoAuthRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SsoAuthRequest {
        var loginSession: String? = null
        var signedSessionId: String? = null
        var ssoInstanceId: String? = null
        var email: String? = null
        var authId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key replaces the earlier value, and this includes a later null replacing
            // an earlier string.
            when (reader.selectName(this.options)) {
                0 -> loginSession =
                        this.nullableStringAdapter.fromJson(reader)
                1 -> signedSessionId =
                        this.nullableStringAdapter.fromJson(reader)
                2 -> ssoInstanceId =
                        this.nullableStringAdapter.fromJson(reader)
                3 -> email =
                        this.nullableStringAdapter.fromJson(reader)
                4 -> authId =
                        this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SsoAuthRequest(
            loginSession = loginSession,
            signedSessionId = signedSessionId,
            ssoInstanceId = ssoInstanceId,
            email = email,
            authId = authId
        )
    }

    override fun toJson(writer: JsonWriter, value_: SsoAuthRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written in this fixed order. Whether a null field appears as a JSON
        // null or is dropped along with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("login_session")
        this.nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.name("signedSessionId")
        this.nullableStringAdapter.toJson(writer, value_.signedSessionId)
        writer.name("ssoInstanceId")
        this.nullableStringAdapter.toJson(writer, value_.ssoInstanceId)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("auth_id")
        this.nullableStringAdapter.toJson(writer, value_.authId)
        writer.endObject()
    }
}
