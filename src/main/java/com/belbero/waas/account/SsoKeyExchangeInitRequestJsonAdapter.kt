/*
 * Converts SsoKeyExchangeInitRequest to and from a JSON object with three required string members,
 * ssoInstanceId, publicKey and expiresAt, whose keys equal the property names. Values are taken as
 * opaque strings, and no format check is applied here to the key or the expiry time. Reading
 * collects the values in locals and constructs the request after endObject, failing if any member
 * is null or absent. Writing emits all three members in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [SsoKeyExchangeInitRequest].
 */
internal class SsoKeyExchangeInitRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SsoKeyExchangeInitRequest>() {
    /**
     * The index of each name here selects the when branch in fromJson: 0 for ssoInstanceId, 1 for
     * publicKey and 2 for expiresAt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ssoInstanceId", "publicKey", "expiresAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "ssoInstanceId")

    /**
     * The capacity of 47 is the exact length of the result: 21 prefix characters, 25 for the type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SsoKeyExchangeInitRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SsoKeyExchangeInitRequest {
        var ssoInstanceId: String? = null
        var publicKey: String? = null
        var expiresAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> ssoInstanceId =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ssoInstanceId", "ssoInstanceId", reader)
                1 -> publicKey =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey", "publicKey", reader)
                2 -> expiresAt =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor argument order, so an object holding only publicKey
        // reports ssoInstanceId as missing, not expiresAt.
        return SsoKeyExchangeInitRequest(
            ssoInstanceId = ssoInstanceId ?: throw Util.missingProperty("ssoInstanceId", "ssoInstanceId", reader),
            publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
            expiresAt = expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SsoKeyExchangeInitRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ssoInstanceId")
        this.stringAdapter.toJson(writer, value_.ssoInstanceId)
        writer.name("publicKey")
        this.stringAdapter.toJson(writer, value_.publicKey)
        writer.name("expiresAt")
        this.stringAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
