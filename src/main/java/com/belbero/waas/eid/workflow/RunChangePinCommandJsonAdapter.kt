/*
 * Maps RunChangePinCommand to and from a JSON object with cmd, handleInterrupt and status, every
 * one of which has a default in the data class. fromJson clears one mask0 bit per property read.
 * If all three arrived, it calls the constructor directly; otherwise it passes the mask to the
 * Kotlin defaults constructor, looked up once by reflection and kept in constructorRef. toJson
 * always writes all three keys.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RunChangePinCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RunChangePinCommand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cmd", "handleInterrupt",
            "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cmd")

    /**
     * One Boolean adapter serves both handleInterrupt and status.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "handleInterrupt")

    @Volatile
    private var constructorRef: Constructor<RunChangePinCommand>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RunChangePinCommand").append(')')
    }

    override fun fromJson(reader: JsonReader): RunChangePinCommand {
        var cmd: String? = null
        // These false values only fill the argument slots; when a key is absent its mask bit stays
        // set and the defaults constructor uses the declared default instead.
        var handleInterrupt: Boolean? = false
        var status: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // cmd has a default value; clear its bit to mark it as present
                    cmd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd",
                            "cmd", reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    // A JSON null is rejected rather than replaced by the default, and a repeated
                    // key overwrites the earlier value.
                    handleInterrupt = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("handleInterrupt",
                            "handleInterrupt", reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared. For example, {"status":true} gives -1 and not 4 =
        // 0xfffffffb, so the reflective path runs and cmd and handleInterrupt take their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RunChangePinCommand(
                cmd = cmd!!,
                handleInterrupt = handleInterrupt!!,
                status = status!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RunChangePinCommand> =
                    this.constructorRef ?: RunChangePinCommand::class.java.getDeclaredConstructor(
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter, which only sets
            // the synthetic constructor's signature apart.
            return localConstructor.newInstance(
                cmd,
                handleInterrupt,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RunChangePinCommand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        stringAdapter.toJson(writer, value_.cmd)
        writer.name("handleInterrupt")
        booleanAdapter.toJson(writer, value_.handleInterrupt)
        writer.name("status")
        booleanAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
