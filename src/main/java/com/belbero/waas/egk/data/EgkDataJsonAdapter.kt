/*
 * Converts EgkData to and from a JSON object with three string fields through Moshi, using one
 * string adapter for all three. fromJson reads the keys in any order by matching them against a
 * prebuilt options table, fails at once on an explicit null, and fails on a missing key only after
 * the object is closed. toJson writes the three keys in a fixed order and rejects a null value.
 */
package com.belbero.waas.egk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EgkDataJsonAdapter(moshi: Moshi) : JsonAdapter<EgkData>() {

    /**
     * The position of each name here is the index that selectName returns and that fromJson
     * matches on, so reordering these changes which field each case fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        NAME_PERSONAL_INSURANCE_DATA,
        NAME_GENERAL_INSURANCE_DATA,
        NAME_ICCSN,
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        NAME_PERSONAL_INSURANCE_DATA,
    )

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(")
            append("EgkData")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EgkData {
        var personalInsuranceDataXml: String? = null
        var generalInsuranceDataXml: String? = null
        var iccsn: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, so a null value and a missing key give
                // different errors.
                0 -> personalInsuranceDataXml = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        NAME_PERSONAL_INSURANCE_DATA,
                        NAME_PERSONAL_INSURANCE_DATA,
                        reader,
                    )
                1 -> generalInsuranceDataXml = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        NAME_GENERAL_INSURANCE_DATA,
                        NAME_GENERAL_INSURANCE_DATA,
                        reader,
                    )
                2 -> iccsn = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(NAME_ICCSN, NAME_ICCSN, reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well leaves the reader at the next name, so
                    // {"x":1,"iccsn":"a"} still sets iccsn to "a".
                    reader.skipValue()
                }
            }
        }
        // If a key appears twice, the later value overwrites the earlier one before this check
        // runs.
        reader.endObject()
        return EgkData(
            personalInsuranceDataXml = personalInsuranceDataXml
                ?: throw Util.missingProperty(
                    NAME_PERSONAL_INSURANCE_DATA,
                    NAME_PERSONAL_INSURANCE_DATA,
                    reader,
                ),
            generalInsuranceDataXml = generalInsuranceDataXml
                ?: throw Util.missingProperty(
                    NAME_GENERAL_INSURANCE_DATA,
                    NAME_GENERAL_INSURANCE_DATA,
                    reader,
                ),
            iccsn = iccsn ?: throw Util.missingProperty(NAME_ICCSN, NAME_ICCSN, reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: EgkData?) {
        if (value_ == null) {
            // Callers who need to write null must wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(NAME_PERSONAL_INSURANCE_DATA)
        stringAdapter.toJson(writer, value_.personalInsuranceDataXml)
        writer.name(NAME_GENERAL_INSURANCE_DATA)
        stringAdapter.toJson(writer, value_.generalInsuranceDataXml)
        writer.name(NAME_ICCSN)
        stringAdapter.toJson(writer, value_.iccsn)
        writer.endObject()
    }

    private companion object {

        /**
         * These strings serve as both the keys that are written and the keys that are matched when
         * reading.
         */
        const val NAME_PERSONAL_INSURANCE_DATA = "personalInsuranceDataXml"
        const val NAME_GENERAL_INSURANCE_DATA = "generalInsuranceDataXml"
        const val NAME_ICCSN = "iccsn"
    }
}
