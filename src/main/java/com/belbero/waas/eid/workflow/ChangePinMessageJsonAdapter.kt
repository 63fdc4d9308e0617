/*
 * Reads and writes ChangePinMessage JSON with the keys msg, success and reason. fromJson walks the
 * object once and matches each name against options by index. It skips unknown keys and clears one
 * mask bit for each key it sees. When all three keys were present it calls the constructor
 * directly. Otherwise the cached reflective default-argument constructor fills the missing fields
 * from their defaults. toJson writes the three keys in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChangePinMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePinMessage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("msg", "success", "reason")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reason")

    /**
     * Looked up once and reused; volatile so other threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<ChangePinMessage>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ChangePinMessage)"
    }

    override fun fromJson(reader: JsonReader): ChangePinMessage {
        // Bits 0, 1 and 2 stand for msg, success and reason; a cleared bit means that key was
        // read.
        var mask0 = -1
        var localMsg: String? = null
        var localSuccess: Boolean? = null
        var localReason: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localMsg =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    // An explicit null for success still clears its bit, giving the same null as
                    // the default.
                    localSuccess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    localReason = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"msg":"CHANGE_PIN","success":true} gives -1 and ~1 and ~2 = 0xfffffffc, not
        // 0xfffffff8, so reason is filled from its default by reflection.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters of the primary constructor are synthesized. Call the constructor directly.
            return ChangePinMessage(
                localMsg!!,
                localSuccess,
                localReason
            )
        }
        // Reflectively fetch the constructor and create an instance.
        val localConstructor = this.constructorRef ?: run {
            val constructor = ChangePinMessage::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            constructor
        }
        return localConstructor.newInstance(
            localMsg,
            localSuccess,
            localReason,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ChangePinMessage?
    ) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        // Null success or reason goes through the writer's nullValue, which drops the name too
        // unless the writer serializes nulls.
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
