/*
 * Converts EnterCanMessage to and from JSON with Moshi. fromJson reads only the "msg" key and
 * skips any other key; a bitmask records whether msg was seen and chooses between the plain
 * constructor and a cached reflective default-argument constructor, so the class default fills a
 * missing msg. toJson always writes the single msg field.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class EnterCanMessageJsonAdapter(moshi: Moshi) : JsonAdapter<EnterCanMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("msg")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "msg")

    @Volatile
    private var constructorRef: Constructor<EnterCanMessage>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("EnterCanMessage").append(')') }

    override fun fromJson(reader: JsonReader): EnterCanMessage {
        var msg0: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for msg throws here instead of falling back to the default.
                    msg0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg",
                        "msg", reader)
                    // Clears bit 0 to mark msg as read, so the mask goes from -1 to 0xfffffffe.
                    mask0 = mask0 and (0xffffffff.toInt() - 0x1)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The plain constructor is used only when msg was read.
        if (mask0 == 0xfffffffe.toInt()) {
            return EnterCanMessage(
                msg = msg0!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructorRef = constructorRef
            if (constructorRef == null) {
                // Looked up once and kept in the volatile field; concurrent first calls may each
                // look it up, with the same result.
                constructorRef =
                    EnterCanMessage::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Bit 0 is still set, so the synthetic constructor ignores the null msg0 and uses the
            // default.
            return constructorRef.newInstance(
                msg0,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EnterCanMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " + ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
