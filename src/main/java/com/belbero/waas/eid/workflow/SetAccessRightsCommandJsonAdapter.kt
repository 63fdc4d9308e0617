/*
 * Converts SetAccessRightsCommand to and from a JSON object holding cmd and a chat list of
 * AccessRights, read through a Moshi adapter built for List<AccessRights>. Only cmd has a default,
 * so mask0 has one meaningful bit. chat is required, and a missing chat throws in either
 * construction path. The object is built by a direct call when cmd was present, and otherwise by
 * the cached reflective defaults constructor.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetAccessRightsCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetAccessRightsCommand>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cmd", "chat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "cmd")

    /**
     * The parameterized type keeps the element type, so each list entry goes through Moshi's
     * adapter for AccessRights.
     */
    private val listOfAccessRightsAdapter: JsonAdapter<List<AccessRights>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AccessRights::class.java),
                            emptySet(), "chat")

    @Volatile
    private var constructorRef: Constructor<SetAccessRightsCommand>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SetAccessRightsCommand").append(')')
    }

    override fun fromJson(reader: JsonReader): SetAccessRightsCommand {
        var cmd: String? = null
        var chat: List<AccessRights>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // cmd has a default value; clear its bit to mark it as present
                    cmd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd",
                            "cmd", reader)
                    // Assigning this value directly equals clearing bit 0 of -1, since cmd is the
                    // only property with a bit.
                    mask0 = 0xfffffffe.toInt()
                }
                1 -> {
                    chat = listOfAccessRightsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chat",
                            "chat", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared; a body of {"chat":[]} keeps mask0 at -1, so cmd
        // gets its default through the reflective constructor.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SetAccessRightsCommand(
                cmd = cmd!!,
                chat = chat ?: throw Util.missingProperty("chat", "chat", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SetAccessRightsCommand> =
                    this.constructorRef ?: SetAccessRightsCommand::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                cmd,
                chat ?: throw Util.missingProperty("chat", "chat", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes cmd even when it holds its default value.
     */
    override fun toJson(writer: JsonWriter, value_: SetAccessRightsCommand?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        stringAdapter.toJson(writer, value_.cmd)
        writer.name("chat")
        listOfAccessRightsAdapter.toJson(writer, value_.chat)
        writer.endObject()
    }
}
