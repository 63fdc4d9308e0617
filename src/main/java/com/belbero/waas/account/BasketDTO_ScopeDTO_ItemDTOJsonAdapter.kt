/*
 * Maps JSON objects to and from BasketDTO.ScopeDTO.ItemDTO with Moshi. The string goes through a
 * string adapter and the DetailDTO list through a list adapter, both built in the constructor.
 * fromJson gathers the fields in nullable locals, accepting the keys in any order, and builds the
 * item only after the object closes. toJson writes both keys in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi Json adapter for the 'ItemDTO' model
 *
 * @constructor Construct the adapter from a Moshi instance
 * @param moshi The Moshi instance
 */
class BasketDTO_ScopeDTO_ItemDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BasketDTO.ScopeDTO.ItemDTO>() {

    /**
     * selectName returns each key's position here, 0 for "itemId" and 1 for "data", matching the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("itemId", "data")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "itemId")

    private val listOfDetailDTOAdapter: JsonAdapter<List<BasketDTO.ScopeDTO.ItemDTO.DetailDTO>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BasketDTO.ScopeDTO.ItemDTO.DetailDTO::class.java),
            emptySet(),
            "data",
        )

    /**
     * Capacity 48 is the exact result length: 21 prefix characters, 26 for the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(capacity = 48) {
        append("GeneratedJsonAdapter(").append("BasketDTO.ScopeDTO.ItemDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): BasketDTO.ScopeDTO.ItemDTO {
        reader.beginObject()
        var itemId: String? = null
        var data_: List<BasketDTO.ScopeDTO.ItemDTO.DetailDTO>? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, while an explicit JSON null throws at
            // once rather than counting as missing.
            when (reader.selectName(options)) {
                0 ->
                    itemId =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "itemId",
                            "itemId",
                            reader,
                        )

                1 ->
                    data_ = this.listOfDetailDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data",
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
        // A key that never appeared leaves its local null, so construction throws a
        // missing-property error, for example for an object holding only "itemId".
        return BasketDTO.ScopeDTO.ItemDTO(
            itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BasketDTO.ScopeDTO.ItemDTO?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("itemId")
        this.stringAdapter.toJson(writer, value_.itemId)
        writer.name("data")
        this.listOfDetailDTOAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
