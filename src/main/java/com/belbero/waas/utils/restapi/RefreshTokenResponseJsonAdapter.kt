/*
 * Moshi adapter mapping RefreshTokenResponse to a JSON object with string fields accessToken and
 * refreshToken. fromJson matches each name through options and stores values in locals, building
 * the object only after endObject once both are present; toJson writes both fields in a fixed
 * order.
 */
package com.belbero.waas.utils.restapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RefreshTokenResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<RefreshTokenResponse>() {
    /**
     * Index order matters: selectName gives 0 for accessToken and 1 for refreshToken, matching the
     * when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("accessToken", "refreshToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "accessToken"
    )

    override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A present but null value throws immediately; repeated keys overwrite, so the
                // last one wins.
                0 -> accessToken = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accessToken", "accessToken", reader)

                1 -> refreshToken = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("refreshToken", "refreshToken", reader)

                -1 -> {
                    // Unknown names are skipped together with their whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()

                }
            }
        }
        reader.endObject()
        // If either token never appeared, for example {"accessToken":"a"}, construction fails with
        // a missing-property error for refreshToken.
        return RefreshTokenResponse(
            accessToken ?: throw Util.missingProperty(
                "accessToken",
                "accessToken",
                reader
            ),
            refreshToken
                ?: throw Util.missingProperty("refreshToken", "refreshToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RefreshTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        this.stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        this.stringAdapter.toJson(writer, value_.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RefreshTokenResponse").append(')')
    }
}
