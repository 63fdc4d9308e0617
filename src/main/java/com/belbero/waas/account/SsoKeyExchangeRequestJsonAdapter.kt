/*
 * Converts SsoKeyExchangeRequest to and from a JSON object with Moshi, using one shared String
 * adapter for all four fields. Reading matches each key against a fixed options list and stores
 * each value in a local. The request is built only after the object closes. A JSON null for any
 * field fails at once, while a field that never appears fails when the object is built. Writing
 * emits the four keys in a fixed order and rejects a null request.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SsoKeyExchangeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SsoKeyExchangeRequest>() {
    /**
     * selectName returns positions in this list, so the when branches 0 to 3 must stay in step
     * with its order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "signedSessionId",
        "ssoInstanceId",
        "publicKey",
        "expiresAt",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "signedSessionId")

    @Suppress("RedundantNullableReturnType")
    override fun fromJson(reader: JsonReader): SsoKeyExchangeRequest? {
        var signedSessionId: String? = null
        var ssoInstanceId: String? = null
        var publicKey: String? = null
        var expiresAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped together with their value; a repeated
            // key overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> signedSessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signedSessionId", "signedSessionId", reader)
                1 -> ssoInstanceId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ssoInstanceId", "ssoInstanceId", reader)
                2 -> publicKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("publicKey", "publicKey", reader)
                3 -> expiresAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each elvis here fires only for a key absent from the object, since explicit nulls were
        // already rejected while reading.
        return SsoKeyExchangeRequest(
            signedSessionId = signedSessionId
                ?: throw Util.missingProperty("signedSessionId", "signedSessionId", reader),
            ssoInstanceId = ssoInstanceId
                ?: throw Util.missingProperty("ssoInstanceId", "ssoInstanceId", reader),
            publicKey = publicKey
                ?: throw Util.missingProperty("publicKey", "publicKey", reader),
            expiresAt = expiresAt
                ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SsoKeyExchangeRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("signedSessionId")
        stringAdapter.toJson(writer, value_.signedSessionId)
        writer.name("ssoInstanceId")
        stringAdapter.toJson(writer, value_.ssoInstanceId)
        writer.name("publicKey")
        stringAdapter.toJson(writer, value_.publicKey)
        writer.name("expiresAt")
        stringAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SsoKeyExchangeRequest)"
}
