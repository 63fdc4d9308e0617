package com.belbero.waas.twofa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TwoFactorConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TwoFactorConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "deviceName", "soDeviceId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(TwoFactorConfigResponse)"

    override fun fromJson(reader: JsonReader): TwoFactorConfigResponse {
        var status: String? = null
        var deviceName: String? = null
        var soDeviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = nullableStringAdapter.fromJson(reader)
                1 -> deviceName = nullableStringAdapter.fromJson(reader)
                2 -> soDeviceId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TwoFactorConfigResponse(status, deviceName, soDeviceId)
    }

    override fun toJson(writer: JsonWriter, value_: TwoFactorConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("deviceName")
        nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.name("soDeviceId")
        nullableStringAdapter.toJson(writer, value_.soDeviceId)
        writer.endObject()
    }
}
