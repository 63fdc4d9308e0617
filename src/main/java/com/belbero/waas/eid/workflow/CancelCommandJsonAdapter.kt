/*
 * Turns a JSON object with a "cmd" string into a CancelCommand and writes one back with that
 * single key. fromJson records in a bit mask which constructor parameters it has read. It then
 * builds the object directly or, if something is missing, through Kotlin's default-argument
 * constructor. That constructor is found by reflection and cached in constructorRef.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CancelCommandJsonAdapter(moshi: Moshi) : JsonAdapter<CancelCommand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cmd")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cmd")

    /**
     * Volatile so other threads see the cached constructor; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CancelCommand>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(CancelCommand)"
    }

    override fun fromJson(reader: JsonReader): CancelCommand {
        var localCmd: String? = null
        // Every bit starts set; clearing bit 0 marks cmd as read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localCmd =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd", "cmd", reader)
                    mask0 = mask0 and 0x0001.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"cmd":"x"} gives -1 and ~1 = 0xfffffffe, so the direct path runs; {} leaves -1
        // and goes to reflection.
        if (mask0 == 0xfffffffe.toInt()) {
// All parameters of the primary constructor are synthesized. Call the constructor directly.
            return CancelCommand(
                localCmd!!
            )
        }

// Reflectively fetch the constructor and create an instance.
        val localConstructor = this.constructorRef ?: run {
            val constructor = CancelCommand::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        }
        // Kotlin's default-argument constructor fills each parameter whose mask bit is still set
        // from its default; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            localCmd,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CancelCommand?
    ) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")        
        writer.beginObject()
        writer.name("cmd")
        stringAdapter.toJson(writer, value.cmd)
        writer.endObject()
    }
}
