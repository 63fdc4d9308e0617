/*
 * Moshi adapter for IdentReuseSettings. It delegates the "items" array to a list adapter that
 * Moshi resolves, which in turn uses the adapter for each IdentReuseSetting element. The single
 * field is required and non-null on read, and it is always written on output.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IdentReuseSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentReuseSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "items"
    )

    /**
     * The parameterized type List<IdentReuseSetting> makes Moshi build a collection adapter whose
     * element adapter handles each entry.
     */
    private val listOfIdentReuseSettingAdapter: JsonAdapter<List<IdentReuseSetting>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                IdentReuseSetting::class.java
            ),
            emptySet(),
            "items"
        )

    /**
     * A null "items" throws unexpectedNull and an absent one throws missingProperty, so an empty
     * array [] is the smallest valid value. Other keys are skipped.
     */
    override fun fromJson(reader: JsonReader): IdentReuseSettings {
        reader.beginObject()
        var items: List<IdentReuseSetting>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> items = listOfIdentReuseSettingAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return IdentReuseSettings(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IdentReuseSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfIdentReuseSettingAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * Capacity 40 is 21 for "GeneratedJsonAdapter(", 18 for "IdentReuseSettings", and 1 for ")".
     */
    override fun toString(): String = buildString(40) {
        append(
            "GeneratedJsonAdapter("
        )
        append("IdentReuseSettings")
        append(')')
    }
}
