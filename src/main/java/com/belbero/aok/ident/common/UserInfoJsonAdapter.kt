/*
 * Converts UserInfo to and from a JSON object keyed by email, expiration, firstName and lastName.
 * Reading matches each key by its index in a shared options list and passes the value to a String
 * or LocalDate adapter taken once from the given Moshi instance. Writing emits the same four names
 * in fixed order through those same adapters. toJson rejects a null UserInfo, so callers must wrap
 * the adapter with nullSafe() to write one.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.LocalDate

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {

   override fun toString(): String {
        return "GeneratedJsonAdapter(UserInfo)"
    }

   override fun fromJson(reader: JsonReader): UserInfo? {
       var email: String? = null
       var expiration: LocalDate? = null
       var firstName: String? = null
       var lastName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; that key's
            // name and value are then skipped, so unknown fields do not stop parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> email = nullableStringAdapter.fromJson(reader)
                1 -> expiration = nullableLocalDateAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> lastName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys missing from the input leave their variable null, and a repeated key keeps the last
        // value read.
        return UserInfo(email,expiration,firstName,lastName)
    }

   override fun toJson(writer: JsonWriter, value: UserInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("expiration")
        nullableLocalDateAdapter.toJson(writer, value.expiration)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.endObject()
    }

    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "expiration", "firstName", "lastName")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "expiration")
}
