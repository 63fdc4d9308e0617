/*
 * Converts AuthMessage to and from a JSON object with keys msg, error, result and url. fromJson
 * stores each key in a local and clears that key's bit in a mask. After the object ends, the mask
 * chooses either the plain constructor or a reflective one that fills in defaults, and the
 * reflective one is cached in constructorRef. toJson always writes all four keys, nulls included.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [AuthMessage].
 */
class AuthMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthMessage>() {
    /**
     * The position of each name is the case number selectName returns in fromJson, so reordering
     * this list breaks the mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "msg",
            "error",
            "result",
            "url",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "msg",
        )

    /**
     * Serves both error and url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "error",
        )

    private val nullableResultAdapter: JsonAdapter<AuthMessage.Result?> =
        moshi.adapter(
            AuthMessage.Result::class.java,
            emptySet(),
            "result",
        )

    @Volatile
    private var constructorRef: Constructor<AuthMessage>? = null

    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("AuthMessage").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthMessage {
        var msg: String? = null
        var error: String? = null
        var result: AuthMessage.Result? = null
        var url: String? = null
        reader.beginObject()

        // All 32 bits start set, and each known key clears its own bit (msg bit 0, error bit 1,
        // result bit 2, url bit 3); a bit still set tells the defaults constructor to use that
        // parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for msg throws; only a missing msg key falls back to
                    // TITLE.
                    msg =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "msg",
                            "msg",
                            reader,
                        )
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    result = nullableResultAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }

        reader.endObject()
        // 0xfffffff0 means the four low bits were all cleared, so every key appeared and no
        // default is needed. Example: JSON without url leaves 0xfffffff8 and takes the reflective
        // path, where url defaults to null.
        if (mask == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AuthMessage(
                msg = msg as String,
                error = error,
                result = result,
                url = url,
            )
        }
        // Kotlin's defaults constructor takes the four fields, then the mask, then a marker
        // parameter, which is passed as null.
        val localConstructor: Constructor<AuthMessage> =
            this.constructorRef
                ?: AuthMessage::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    AuthMessage.Result::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
        this.constructorRef = localConstructor
        return localConstructor.newInstance(
            msg,
            error,
            result,
            url,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthMessage?,
    ) {
        // Writing null requires wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("result")
        nullableResultAdapter.toJson(writer, value.result)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
