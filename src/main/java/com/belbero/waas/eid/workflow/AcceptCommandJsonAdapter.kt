/*
 * Reads and writes AcceptCommand as a JSON object with a single "cmd" string. fromJson tracks in a
 * bitmask which constructor parameters were present. If all were present, it calls the constructor
 * directly. Otherwise it calls, by reflection, the constructor that fills in defaults, so a
 * missing "cmd" becomes "ACCEPT".
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RemoveExplicitTypeArguments", "unused")
class AcceptCommandJsonAdapter(moshi: Moshi) : JsonAdapter<AcceptCommand>() {

    private val options: JsonReader.Options = JsonReader.Options.of("cmd")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "cmd")

    @Volatile
    private var constructorRef: Constructor<AcceptCommand>? = null

    override fun fromJson(reader: JsonReader): AcceptCommand {
        var cmd: String? = null
        // All bits set means every parameter still uses its default; clearing bit 0 marks cmd as
        // read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for cmd throws here rather than falling back to the
                    // default.
                    cmd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd", "cmd", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"cmd":"X"} the mask ends as 0xfffffffe, so the plain constructor is used. For {} it
        // stays -1, and the defaults path runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            AcceptCommand(
                cmd = cmd!!
            )
        } else {
            val localConstructorRef = constructorRef
            val constructor = if (localConstructorRef == null) {
                val newConstructor: Constructor<AcceptCommand> = AcceptCommand::class.java.getDeclaredConstructor(String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = newConstructor
                newConstructor
            } else {
                localConstructorRef
            }
            // The mask goes in with bit 0 still set, which tells the constructor to ignore the
            // null cmd and use "ACCEPT".
            constructor.newInstance(
                cmd,
                mask0,
                null
            ) as AcceptCommand
        }
    }

    override fun toJson(writer: JsonWriter, value: AcceptCommand?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        stringAdapter.toJson(writer, value.cmd)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AcceptCommand").append(')')
    }
}
