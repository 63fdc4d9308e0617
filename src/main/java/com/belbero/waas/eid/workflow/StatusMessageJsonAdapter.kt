/*
 * Moshi adapter that reads and writes StatusMessage as a JSON object with the keys msg, workflow
 * and progress. Keys are matched through the options table, and other keys are skipped. Workflow
 * and progress are required: an explicit null throws unexpectedNull, and a missing key throws
 * missingProperty. If msg is absent, the adapter builds the object through the Kotlin
 * default-argument constructor, so StatusMessage's default msg is used.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("WeakerAccess", "NoNameShadowing")
internal class StatusMessageJsonAdapter(moshi: Moshi): JsonAdapter<StatusMessage>() {
    
    /**
     * The index of each name here is the selectName result that the when branches in fromJson
     * match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msg", "workflow", "progress")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java, emptySet(),       "msg")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(kotlin.Int::class.javaPrimitiveType!!, emptySet(),       "progress")
    
    /**
     * The constructor is looked up lazily and cached. Concurrent first calls may each look it up,
     * and whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<StatusMessage>? = null
    
    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("StatusMessage").append(')')
        }
    }
    
    override fun fromJson(reader: JsonReader): StatusMessage {
        return reader.run {
            beginObject()
            // The bitmask starts as all ones, and bit 0 set means msg still needs its default. For
            // example, reading {"msg":"a"} clears that bit, leaving 0xfffffffe.
            var localFlags0 = -1
            var msg: kotlin.String? = null
            var workflow: kotlin.String? = null
            var progress: kotlin.Int? = null
            
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> { msg = stringAdapter.fromJson(reader)
                            msg ?: throw Util.unexpectedNull("msg", "msg", reader)
                            // msg was read, so its default value is not needed
                            localFlags0 = localFlags0 and 0xfffffffe.toInt()
                    }
                    1 -> { workflow = stringAdapter.fromJson(reader)
                            workflow ?: throw Util.unexpectedNull("workflow", "workflow", reader)
                    }
                    2 -> { progress = intAdapter.fromJson(reader)
                            progress ?: throw Util.unexpectedNull("progress", "progress", reader)
                    }
                    -1 -> { // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            
            endObject()
            // True only when msg was read, so the primary constructor can take msg!! without a
            // default.
            if ((localFlags0 == 0xfffffffe.toInt())) {
                StatusMessage(
                        msg = msg!!,
                        workflow = workflow ?: throw Util.missingProperty("workflow", "workflow", reader),
                        progress = progress ?: throw Util.missingProperty("progress", "progress", reader))
            } else {
                // The synthetic constructor takes (String, String, int, int mask,
                // DefaultConstructorMarker). For {"workflow":"w","progress":3}, it is called with
                // msg null and mask -1, so bit 0 selects msg's default.
                val localConstructorRef = constructorRef
                        ?: StatusMessage::class.java.getDeclaredConstructor(kotlin.String::class.java, 
                        kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { constructorRef = it } 
                localConstructorRef.newInstance(msg,
                        workflow ?: throw Util.missingProperty("workflow", "workflow", reader),
                        progress ?: throw Util.missingProperty("progress", "progress", reader),
                        localFlags0,
                        null /* DefaultConstructorMarker */)
            }
        }
    }
    
    /**
     * Always writes all three keys in the order msg, workflow, progress. A null value throws
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: StatusMessage?) {
        return writer.run {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("msg")
            stringAdapter.toJson(writer, value_.msg)
            name("workflow")
            stringAdapter.toJson(writer, value_.workflow)
            name("progress")
            intAdapter.toJson(writer, value_.progress)
            endObject()
        }
    }
}
