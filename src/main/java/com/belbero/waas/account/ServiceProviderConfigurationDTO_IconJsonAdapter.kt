/*
 * Converts the Icon value of ServiceProviderConfigurationDTO to and from a JSON object with five
 * required string members, one per density name. Reading walks the object once and keeps each
 * matched value in a local. The Icon is built only after endObject, so every member must have
 * appeared with a non-null string. Writing emits the same five names in a fixed order. One string
 * adapter, taken from the Moshi instance at construction, handles every value.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServiceProviderConfigurationDTO_IconJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceProviderConfigurationDTO.Icon>() {
    /**
     * The position of each name here is the index selectName returns, from 0 for imageHdpi to 4
     * for imageXxxhdpi. Reordering this list without also reordering the when branches would store
     * values into the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageHdpi",
        "imageMdpi", "imageXhdpi", "imageXxhdpi", "imageXxxhdpi")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "imageHdpi")

    /**
     * The capacity of 58 is the exact length of the result: 21 characters for the prefix, 36 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("ServiceProviderConfigurationDTO.Icon").append(')')
    }

    override fun fromJson(reader: JsonReader): ServiceProviderConfigurationDTO.Icon {
        var imageHdpi: String? = null
        var imageMdpi: String? = null
        var imageXhdpi: String? = null
        var imageXxhdpi: String? = null
        var imageXxxhdpi: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence wins. A JSON
            // null for any known name throws at once, and the error carries both the Kotlin
            // property and the JSON key.
            when (reader.selectName(this.options)) {
                0 -> imageHdpi =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("imageHdpi", "imageHdpi", reader)
                1 -> imageMdpi =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("imageMdpi", "imageMdpi", reader)
                2 -> imageXhdpi =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("imageXhdpi", "imageXhdpi", reader)
                3 -> imageXxhdpi =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("imageXxhdpi", "imageXxhdpi", reader)
                4 -> imageXxxhdpi =
                        this.stringAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("imageXxxhdpi", "imageXxxhdpi", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName returns -1 it has not consumed the name, so both the name
                    // and its whole value, nested objects included, are skipped to keep the reader
                    // aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Names absent from the object leave their locals null and throw a missing-property error
        // here; an empty object {} fails on imageHdpi first because the checks run in argument
        // order.
        return ServiceProviderConfigurationDTO.Icon(
            imageHdpi = imageHdpi ?: throw Util.missingProperty("imageHdpi", "imageHdpi", reader),
            imageMdpi = imageMdpi ?: throw Util.missingProperty("imageMdpi", "imageMdpi", reader),
            imageXhdpi = imageXhdpi ?: throw Util.missingProperty("imageXhdpi", "imageXhdpi",
                    reader),
            imageXxhdpi = imageXxhdpi ?: throw Util.missingProperty("imageXxhdpi", "imageXxhdpi",
                    reader),
            imageXxxhdpi = imageXxxhdpi ?: throw Util.missingProperty("imageXxxhdpi",
                    "imageXxxhdpi", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServiceProviderConfigurationDTO.Icon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageHdpi")
        this.stringAdapter.toJson(writer, value_.imageHdpi)
        writer.name("imageMdpi")
        this.stringAdapter.toJson(writer, value_.imageMdpi)
        writer.name("imageXhdpi")
        this.stringAdapter.toJson(writer, value_.imageXhdpi)
        writer.name("imageXxhdpi")
        this.stringAdapter.toJson(writer, value_.imageXxhdpi)
        writer.name("imageXxxhdpi")
        this.stringAdapter.toJson(writer, value_.imageXxxhdpi)
        writer.endObject()
    }
}
