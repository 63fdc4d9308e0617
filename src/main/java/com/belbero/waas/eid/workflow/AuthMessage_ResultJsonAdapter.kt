/*
 * Converts AuthMessage.Result to and from a JSON object with keys major, minor, language,
 * description, message and reason. fromJson keeps major required: a JSON null throws
 * unexpectedNull, and a missing key throws missingProperty on either constructor path. Each
 * optional key clears one mask bit, and the final mask picks either the direct constructor or a
 * cached reflective one that applies defaults for keys not seen. toJson writes all six keys, nulls
 * included.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [AuthMessage.Result].
 */
class AuthMessage_ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthMessage.Result>() {
    /**
     * Positions give the case numbers in fromJson, from major at 0 to reason at 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "major",
            "minor",
            "language",
            "description",
            "message",
            "reason",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "major",
        )

    /**
     * This single adapter reads all five optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "minor",
        )

    /**
     * Holds the defaults constructor after its first lookup; volatile makes that write visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AuthMessage.Result>? = null

    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("AuthMessage.Result").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthMessage.Result {
        var major: String? = null
        var minor: String? = null
        var language: String? = null
        var description: String? = null
        var message: String? = null
        var reason: String? = null
        reader.beginObject()

        // Bit 0 stands for major but is never cleared, since major has no default; bits 1 to 5
        // belong to minor, language, description, message and reason.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Unlike the optional keys, this case touches no mask bit.
                0 ->
                    major =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "major",
                            "major",
                            reader,
                        )
                1 -> {
                    minor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    reason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }

        reader.endObject()
        // 0xffffffc1 has bit 0 set and bits 1 to 5 clear, so it means every optional key was
        // present. Example: JSON with only major and minor leaves 0xfffffffd, so the reflective
        // path runs and language through reason default to null.
        if (mask == 0xffffffc1.toInt()) {
            return AuthMessage.Result(
                major =
                    major ?: throw Util.missingProperty(
                        "major",
                        "major",
                        reader,
                    ),
                minor = minor,
                language = language,
                description = description,
                message = message,
                reason = reason,
            )
        }
        // The signature is the six fields, then the mask, then a marker; it is looked up once and
        // reused through constructorRef.
        val localConstructor: Constructor<AuthMessage.Result> =
            this.constructorRef
                ?: AuthMessage.Result::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
        this.constructorRef = localConstructor
        // A missing major throws here, as it does on the direct path, before the reflective call
        // is made.
        return localConstructor.newInstance(
            major ?: throw Util.missingProperty(
                "major",
                "major",
                reader,
            ),
            minor,
            language,
            description,
            message,
            reason,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthMessage.Result?,
    ) {
        // Fails on null; callers that want null output wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("major")
        stringAdapter.toJson(writer, value.major)
        writer.name("minor")
        nullableStringAdapter.toJson(writer, value.minor)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
