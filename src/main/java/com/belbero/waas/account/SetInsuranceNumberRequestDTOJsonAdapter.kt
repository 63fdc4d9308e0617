/*
 * Converts SetInsuranceNumberRequestDTO to and from a JSON object whose single member uses the
 * hyphenated key health-insurance-number, while the Kotlin property is healthInsuranceNumber.
 * Reading ignores unknown members and requires that key to be present with a non-null string.
 * Writing always emits exactly that one key.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [SetInsuranceNumberRequestDTO].
 */
internal class SetInsuranceNumberRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetInsuranceNumberRequestDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("health-insurance-number")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "healthInsuranceNumber")

    /**
     * The capacity of 50 is the exact length of the result: 21 prefix characters, 28 for the type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SetInsuranceNumberRequestDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): SetInsuranceNumberRequestDTO {
        var healthInsuranceNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Error messages get both names, the Kotlin property first and the JSON key
                // second, because the two differ for this field.
                0 -> healthInsuranceNumber = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthInsuranceNumber", "health-insurance-number", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input of {}, or one holding only unknown keys, ends the loop with the local still
        // null and throws a missing-property error here.
        return SetInsuranceNumberRequestDTO(
            healthInsuranceNumber = healthInsuranceNumber ?: throw Util.missingProperty("healthInsuranceNumber", "health-insurance-number", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetInsuranceNumberRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("health-insurance-number")
        this.stringAdapter.toJson(writer, value_.healthInsuranceNumber)
        writer.endObject()
    }
}
