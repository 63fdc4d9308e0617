/*
 * Reads and writes InsertCardMessage as a JSON object with the keys "msg" and "error", using Moshi
 * string adapters for both values. While reading, fromJson clears one bit of a mask for each known
 * key it finds. When both keys were seen, it calls the normal constructor. Otherwise it falls back
 * to a reflected defaults constructor, which is looked up once and cached. toJson writes both
 * names in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InsertCardMessageJsonAdapter(moshi: Moshi) : JsonAdapter<InsertCardMessage>() {

    @Volatile
    private var constructorRef: Constructor<InsertCardMessage>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("msg", "error")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    override fun toString(): String = "GeneratedJsonAdapter(InsertCardMessage)"

    override fun fromJson(reader: JsonReader): InsertCardMessage {
        reader.beginObject()

        var msg: String? = null
        var error: String? = null
        // Bit cleared for each property read; set bits select constructor defaults.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    msg = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    error = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -1 with bits 0 and 1 cleared is -4, so this holds only when both "msg" and "error"
        // appeared; for example, input with only "msg" leaves -2, and the still-set bit 1 tells
        // the defaults constructor to use its default for error.
        if (mask == -4) {
            return InsertCardMessage(
                msg = msg as String,
                error = error,
            )
        }

        val localConstructor: Constructor<InsertCardMessage> = this.constructorRef
            ?: InsertCardMessage::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The arguments follow the reflected signature: the two values, then the mask, then null
        // for the marker parameter.
        return localConstructor.newInstance(msg, error, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: InsertCardMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("msg")

        this.stringAdapter.toJson(writer, value_.msg)

        writer.name("error")

        this.nullableStringAdapter.toJson(writer, value_.error)

        writer.endObject()
    }
}
