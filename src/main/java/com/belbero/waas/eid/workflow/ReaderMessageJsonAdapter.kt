/*
 * Converts ReaderMessage to and from a JSON object with six keys, sharing Moshi adapters for
 * String, primitive Boolean and nullable card values. fromJson keeps each field in a nullable
 * local while scanning, so a key that appears twice keeps its last value, and it builds the object
 * only after endObject. A missing "name", "insertable", "attached" or "keypad" raises
 * missingProperty. An explicit null in those keys or in "msg" raises unexpectedNull, while a
 * missing "msg" becomes "READER". toJson writes all six names in declaration order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReaderMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ReaderMessage>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("msg", "name", "insertable", "attached", "keypad", "card")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")

    /**
     * One primitive Boolean adapter is reused for all three flag keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "insertable")

    private val nullableCardAdapter: JsonAdapter<EnterPinMessage.Reader.Card?> =
        moshi.adapter(EnterPinMessage.Reader.Card::class.java, emptySet(), "card")

    override fun toString(): String = "GeneratedJsonAdapter(ReaderMessage)"

    override fun fromJson(reader: JsonReader): ReaderMessage {
        reader.beginObject()

        var msg: String? = null
        var name: String? = null
        var insertable: Boolean? = null
        var attached: Boolean? = null
        var keypad: Boolean? = null
        var card: EnterPinMessage.Reader.Card? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    msg = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    insertable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "insertable",
                        "insertable",
                        reader
                    )
                }
                3 -> {
                    attached = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attached",
                        "attached",
                        reader
                    )
                }
                4 -> {
                    keypad = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "keypad",
                        "keypad",
                        reader
                    )
                }
                5 -> {
                    // There is no null check here, so a JSON null for card gives the same result
                    // as leaving the key out.
                    card = this.nullableCardAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Required fields are checked only after the object is closed, in argument order, so the
        // error names the first missing one; for example, {"name":"x"} fails on insertable.
        return ReaderMessage(
            msg = msg ?: "READER",
            name = name ?: throw Util.missingProperty("name", "name", reader),
            insertable = insertable ?: throw Util.missingProperty("insertable", "insertable", reader),
            attached = attached ?: throw Util.missingProperty("attached", "attached", reader),
            keypad = keypad ?: throw Util.missingProperty("keypad", "keypad", reader),
            card = card,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReaderMessage?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("msg")
        this.stringAdapter.toJson(writer, value_.msg)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("insertable")
        this.booleanAdapter.toJson(writer, value_.insertable)
        writer.name("attached")
        this.booleanAdapter.toJson(writer, value_.attached)
        writer.name("keypad")
        this.booleanAdapter.toJson(writer, value_.keypad)
        writer.name("card")
        this.nullableCardAdapter.toJson(writer, value_.card)
        writer.endObject()
    }
}
