/*
 * Reads and writes AccessRightsMessage as a JSON object with the keys msg, error, aux and chat,
 * handing each value to an adapter resolved from the Moshi instance. fromJson collects the values
 * in one pass and records in a bit mask which of msg, error and aux appeared. When all three
 * appeared it calls the constructor directly. Otherwise it calls a defaults constructor, found by
 * reflection and cached in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

internal class AccessRightsMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessRightsMessage>() {
    /**
     * selectName returns the index of a key in this list, so this order must match the case
     * numbers in fromJson; keys not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg", "error", "aux", "chat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "msg")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    private val nullableAuxAdapter: JsonAdapter<AccessRightsMessage.Aux?> =
        moshi.adapter(AccessRightsMessage.Aux::class.java, emptySet(), "aux")

    private val chatAdapter: JsonAdapter<AccessRightsMessage.Chat> =
        moshi.adapter(AccessRightsMessage.Chat::class.java, emptySet(), "chat")

    @Volatile
    private var constructorRef: Constructor<AccessRightsMessage>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AccessRightsMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessRightsMessage {
        var msg: String? = null
        var error: String? = null
        var aux: AccessRightsMessage.Aux? = null
        var chat: AccessRightsMessage.Chat? = null
        // All bits start set; bits 0, 1 and 2 are cleared when msg, error and aux are read, and a
        // bit still set marks a parameter the constructor should default. chat has no bit because
        // it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg",
                        "msg", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    aux = nullableAuxAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    chat = chatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chat",
                        "chat", reader)
                }
            }
        }
        reader.endObject()
        // With all four keys present, -1 with bits 0 to 2 cleared is 0xfffffff8, so the plain
        // constructor is used; if only msg and chat appear the mask is 0xfffffffe and the
        // reflective branch runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with reflection-compatible null defaults are present
            @Suppress("UNCHECKED_CAST")
            return AccessRightsMessage(
                msg!!,
                error,
                aux,
                chat ?: throw Util.missingProperty("chat", "chat", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AccessRightsMessage> = this.constructorRef ?:
            AccessRightsMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, AccessRightsMessage.Aux::class.java, AccessRightsMessage.Chat::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing mask tells the constructor which arguments to replace with defaults, so
            // a null msg passed here is ignored while bit 0 is still set; the final null fills the
            // marker parameter.
            return localConstructor.newInstance(
                msg,
                error,
                aux,
                chat ?: throw Util.missingProperty("chat", "chat", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AccessRightsMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.name("aux")
        nullableAuxAdapter.toJson(writer, value_.aux)
        writer.name("chat")
        chatAdapter.toJson(writer, value_.chat)
        writer.endObject()
    }
}
