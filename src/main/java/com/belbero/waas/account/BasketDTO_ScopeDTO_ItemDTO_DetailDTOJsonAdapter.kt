/*
 * Maps JSON objects to and from BasketDTO.ScopeDTO.ItemDTO.DetailDTO, a pair of required strings,
 * with Moshi. fromJson reads the keys in any order into nullable locals, skips unknown keys
 * together with their values, and constructs the detail only after the object closes. toJson
 * writes "name" and then "value".
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi Json adapter for the 'DetailDTO' model
 *
 * @constructor Construct the adapter from a Moshi instance
 * @param moshi The Moshi instance
 */
class BasketDTO_ScopeDTO_ItemDTO_DetailDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<BasketDTO.ScopeDTO.ItemDTO.DetailDTO>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    /**
     * One string adapter serves both fields, even though it is requested with the field name
     * "name".
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Capacity 58 equals the result length: 21 prefix characters, 36 for the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(capacity = 58) {
        append("GeneratedJsonAdapter(").append("BasketDTO.ScopeDTO.ItemDTO.DetailDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): BasketDTO.ScopeDTO.ItemDTO.DetailDTO {
        reader.beginObject()
        var name: String? = null
        var value_: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    name =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )

                // Both keys must hold non-null strings, so a JSON null throws here, while a second
                // occurrence of a key replaces the first.
                1 ->
                    value_ = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "value__",
                        "value",
                        reader,
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after endObject, so the whole object has been consumed
        // before the error is thrown.
        return BasketDTO.ScopeDTO.ItemDTO.DetailDTO(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BasketDTO.ScopeDTO.ItemDTO.DetailDTO?) {
        // Null cannot be written directly, so callers that want a JSON null wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        this.stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
