/*
 * Reads and writes Message as JSON with Moshi, delegating each field to an adapter resolved once
 * from the supplied Moshi. Reading collects fields in a key loop and records in a bit mask which
 * defaulted parameters, success and error, actually appeared. If both appeared, it calls the
 * constructor directly. If either is absent, it calls the Kotlin defaults constructor, found by
 * reflection and then cached. Writing emits all five keys in declaration order.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Message>() {
    /**
     * The index order here defines the selectName results handled below and matches the
     * constructor parameter bit positions: success is 2 and error is 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "operation",
            "traceId",
            "success",
            "error",
            "update",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "operation",
        )

    /**
     * Success and error results are stored without a null check, unlike the other three fields.
     */
    private val nullableSuccessAdapter: JsonAdapter<Success?> =
        moshi.adapter(
            Success::class.java,
            emptySet(),
            "success",
        )

    private val nullableErrorAdapter: JsonAdapter<Error?> =
        moshi.adapter(
            Error::class.java,
            emptySet(),
            "error",
        )

    private val updateAdapter: JsonAdapter<Update> =
        moshi.adapter(
            Update::class.java,
            emptySet(),
            "update",
        )

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(").append("Message").append(')')
        }

    override fun fromJson(reader: JsonReader): Message {
        var operation: String? = null
        var traceId: String? = null
        var success: Success? = null
        var error: Error? = null
        var update: Update? = null
        // mask0 starts with every bit set, meaning the default is used for each parameter; reading
        // a key clears its bit, bit 2 for success and bit 3 for error.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    operation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "operation",
                        "operation",
                        reader,
                    )
                }

                1 -> {
                    traceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "traceId",
                        "traceId",
                        reader,
                    )
                }

                2 -> {
                    success = nullableSuccessAdapter.fromJson(reader)
                    // Clears bit 2 (value 4) even when the JSON value is null, because the key was
                    // present.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    update =
                        updateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "update",
                            "update",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 has bits 2 and 3 cleared, so the direct call happens only when both the
        // success and error keys appeared; for example, reading only success leaves 0xfffffffb and
        // takes the reflective path.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Message(
                operation = operation ?: throw Util.missingProperty("operation", "operation", reader),
                traceId = traceId ?: throw Util.missingProperty("traceId", "traceId", reader),
                update = update ?: throw Util.missingProperty("update", "update", reader),
                success = success,
                error = error,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: Message::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Success::class.java,
                    Error::class.java,
                    Update::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The synthetic constructor takes the mask after the five values, followed by a marker
            // passed as null. A set bit makes it substitute the declared default, null here, and
            // it only reads the bits of parameters that declare defaults. Missing required fields
            // throw before the constructor is invoked.
            return localConstructor.newInstance(
                operation ?: throw Util.missingProperty("operation", "operation", reader),
                traceId ?: throw Util.missingProperty("traceId", "traceId", reader),
                success,
                error,
                update ?: throw Util.missingProperty("update", "update", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Message?,
    ) {
        // Null is refused here; writing a null Message needs nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("operation")
        stringAdapter.toJson(
            writer,
            value.operation,
        )
        writer.name("traceId")
        stringAdapter.toJson(
            writer,
            value.traceId,
        )
        writer.name("success")
        nullableSuccessAdapter.toJson(
            writer,
            value.success,
        )
        writer.name("error")
        nullableErrorAdapter.toJson(
            writer,
            value.error,
        )
        writer.name("update")
        updateAdapter.toJson(
            writer,
            value.update,
        )
        writer.endObject()
    }
}
