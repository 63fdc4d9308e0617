/*
 * Reads and writes RunAuthCommand as a JSON object with the keys cmd, tcTokenURL and
 * developerMode, using Moshi's String and Boolean adapters for the values. fromJson records in
 * mask0 which defaulted properties were present. If all of them were, it builds the object through
 * the plain constructor; otherwise it uses the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef. toJson writes all three keys back in the same order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RunAuthCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RunAuthCommand>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is cmd, 1 is tcTokenURL, 2
     * is developerMode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cmd", "tcTokenURL", "developerMode"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cmd")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "developerMode")

    /**
     * Caches the reflective constructor after the first lookup; concurrent first calls may each
     * look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RunAuthCommand>? = null

    /**
     * The capacity 36 is the exact length: 21 characters of prefix, 14 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RunAuthCommand").append(')')
    }

    override fun fromJson(reader: JsonReader): RunAuthCommand {
        var cmd: String? = null
        var tcTokenURL: String? = null
        var developerMode: Boolean? = false
        // Starts with every bit set, where bit 0 stands for cmd and bit 2 for developerMode; a bit
        // still set tells the defaults constructor to use that default. tcTokenURL has no bit
        // because it has no default.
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
                    tcTokenURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tcTokenURL",
                            "tcTokenURL", reader)
                }
                2 -> {
                    developerMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("developerMode",
                            "developerMode", reader)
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
        // 0xfffffffa is -1 with bits 0 and 2 cleared, so this holds only when both cmd and
        // developerMode appeared; a body with just tcTokenURL leaves mask0 at -1 and takes the
        // reflective path.
        if (mask0 == 0xfffffffa.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RunAuthCommand(
                    cmd = cmd!!,
                    tcTokenURL = tcTokenURL ?: throw Util.missingProperty("tcTokenURL", "tcTokenURL"
                            , reader),
                    developerMode = developerMode!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RunAuthCommand> = this.constructorRef ?:
            RunAuthCommand::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    cmd,
                    tcTokenURL ?: throw Util.missingProperty("tcTokenURL", "tcTokenURL", reader),
                    developerMode,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RunAuthCommand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        stringAdapter.toJson(writer, value_.cmd)
        writer.name("tcTokenURL")
        stringAdapter.toJson(writer, value_.tcTokenURL)
        writer.name("developerMode")
        booleanAdapter.toJson(writer, value_.developerMode)
        writer.endObject()
    }
}
