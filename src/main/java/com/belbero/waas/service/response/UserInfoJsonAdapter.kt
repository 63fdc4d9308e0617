/*
 * Converts UserInfo to and from a JSON object with Moshi. fromJson reads the keys in any order and
 * sends each value to the plain string adapter, or to the nullable one for expiration. It checks
 * the required fields only once the object closes. toJson writes the four keys in a fixed order,
 * using the same two adapters, which the constructor resolves once.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
    /**
     * The order of this list sets the index that selectName returns and that the when in fromJson
     * matches: email is 0 and lastName is 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "expiration", "firstName", "lastName")

    /**
     * Shared by email, firstName and lastName; the last argument only labels the lookup in Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "email"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "expiration"
    )

    /**
     * Capacity 30 is exactly the result's length: 21 characters for the prefix, 8 for UserInfo and
     * 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(30).append("GeneratedJsonAdapter(").append("UserInfo").append(')').toString()

    override fun fromJson(reader: JsonReader): UserInfo {
        var email: String? = null
        var expiration: String? = null
        var firstName: String? = null
        var lastName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null for a required
            // field fails here with unexpectedNull, while an absent key fails only after the loop
            // with missingProperty.
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                // A null or absent expiration both leave it null.
                1 -> expiration = nullableStringAdapter.fromJson(reader)
                2 -> firstName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                3 -> lastName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserInfo(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            expiration = expiration,
            firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader)
        )
    }

    /**
     * Keys are written in this order whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("expiration")
        nullableStringAdapter.toJson(writer, value_.expiration)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.endObject()
    }
}
