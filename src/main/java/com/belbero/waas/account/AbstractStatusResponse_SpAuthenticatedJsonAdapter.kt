/*
 * Converts between JSON objects and AbstractStatusResponse.SpAuthenticated with Moshi. It maps the
 * JSON key login_session to loginSession and the key status to status. fromJson reads the object
 * field by field and hands each value to an adapter obtained once from the Moshi instance at
 * construction. toJson writes both keys in a fixed order. Both fields are required and non-null,
 * so reading fails rather than building a partial object.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_SpAuthenticatedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.SpAuthenticated>() {
    /**
     * The position of each name here is what selectName returns, so the when branches 0 and 1
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login_session",
        "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "loginSession")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
        "status")

    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(")
                    .append("AbstractStatusResponse.SpAuthenticated")
                    .append(')') }

    override
    fun fromJson(reader: JsonReader): AbstractStatusResponse.SpAuthenticated {
        var loginSession: String? = null
        var status: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // loginSession
                    loginSession = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while an absent key is only detected
                    // after the loop.
                    if (loginSession == null) {
                        throw Util.unexpectedNull("loginSession", "login_session", reader)
                    }
                }

                1 -> {
                    // status
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed, so extra fields in the input are
                    // tolerated rather than causing an error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, which becomes a missingProperty
        // error; a duplicate key simply overwrites the earlier value.
        return AbstractStatusResponse.SpAuthenticated(
            loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
                    reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override
    fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.SpAuthenticated?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_session")
        stringAdapter.toJson(writer, value_.loginSession)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
