/*
 * Reads and writes MaintenanceResponse as a JSON object keyed by MAINTENANCE_MODE and
 * END_OF_MAINTENANCE. fromJson matches each name against the options table by index, gathers
 * values into nullable locals, and builds the data class only after the object closes. toJson
 * always writes both keys in that fixed order.
 */
package com.belbero.aok.ident.network.maintenance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MaintenanceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MaintenanceResponse>() {
    /**
     * Each name's position here is the branch number used in fromJson, so the order must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("MAINTENANCE_MODE", "END_OF_MAINTENANCE")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "maintenanceMode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "endOfMaintenance")

    override fun toString(): String {
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("MaintenanceResponse").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): MaintenanceResponse {
        var maintenanceMode: String? = null
        var endOfMaintenance: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options or -1 for any other name; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null for the mode throws; only the end time may be null.
                0 -> maintenanceMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maintenanceMode",
                        "MAINTENANCE_MODE", reader)
                1 -> endOfMaintenance = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields don't
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mode key never seen throws missingProperty, while an absent end time simply stays
        // null.
        return MaintenanceResponse(maintenanceMode = maintenanceMode ?: throw Util.missingProperty("maintenanceMode",
                "MAINTENANCE_MODE", reader), endOfMaintenance = endOfMaintenance)
    }

    override fun toJson(writer: JsonWriter, value_: MaintenanceResponse?) {
        // Null is rejected here rather than written as JSON null; callers needing that wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MAINTENANCE_MODE")
        stringAdapter.toJson(writer, value_.maintenanceMode)
        writer.name("END_OF_MAINTENANCE")
        nullableStringAdapter.toJson(writer, value_.endOfMaintenance)
        writer.endObject()
    }
}
