/*
 * Converts GuestAuthenticateEgkDocRequestDTO to and from a JSON object keyed login_session and
 * signed_jwt. fromJson reads the object once, holding each recognised value in a local, and builds
 * the DTO after endObject. It fails if either key is absent or null. toJson always writes both
 * keys in a fixed order through one shared String adapter.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GuestAuthenticateEgkDocRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<GuestAuthenticateEgkDocRequestDTO>() {
    /**
     * The position of each name here is the branch number selectName returns below, so reordering
     * these names means changing the when branches.
     */
    private val options = JsonReader.Options.of("login_session", "signed_jwt")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "loginSession")

    override fun toString() = "GeneratedJsonAdapter(GuestAuthenticateEgkDocRequestDTO)"

    override fun fromJson(reader: JsonReader): GuestAuthenticateEgkDocRequestDTO {
        var loginSession: String? = null
        var signedJwt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once, reporting both the Kotlin property and the JSON key.
                // A repeated key overwrites the earlier value.
                0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
                1 -> signedJwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signedJwt", "signed_jwt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys never seen leave their local null, so {"login_session":"a"} fails here, reporting
        // signed_jwt as missing.
        return GuestAuthenticateEgkDocRequestDTO(
            loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
            signedJwt = signedJwt ?: throw Util.missingProperty("signedJwt", "signed_jwt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GuestAuthenticateEgkDocRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("login_session")
        stringAdapter.toJson(writer, value_.loginSession)
        writer.name("signed_jwt")
        stringAdapter.toJson(writer, value_.signedJwt)
        writer.endObject()
    }
}
