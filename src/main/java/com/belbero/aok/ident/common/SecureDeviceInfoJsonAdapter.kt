/*
 * Converts SecureDeviceInfo to and from a JSON object with a single deviceName key, using a String
 * adapter taken from the Moshi instance passed in. Reading skips every other key and builds the
 * object only once the closing brace is consumed; writing always emits exactly that one key.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SecureDeviceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SecureDeviceInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "deviceName",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deviceName",
        )

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("SecureDeviceInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): SecureDeviceInfo {
        var deviceName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A matched key returns 0; a null value throws at once, and if deviceName repeats, the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    deviceName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "deviceName",
                            "deviceName",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without deviceName, such as {}, fails here with a missing-property
        // JsonDataException.
        return SecureDeviceInfo(
            deviceName =
                deviceName ?: throw Util.missingProperty(
                    "deviceName",
                    "deviceName",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SecureDeviceInfo?,
    ) {
        // Writing null is refused here; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("deviceName")
        stringAdapter.toJson(
            writer,
            value.deviceName,
        )
        writer.endObject()
    }
}
