/*
 * Reads and writes MobileMessageResponse as JSON with Moshi's streaming reader and writer, handing
 * each field to a per-type adapter taken from the supplied Moshi. fromJson gathers the fields into
 * locals and keeps a bit mask of which defaulted parameters appeared. If all of them appeared, it
 * calls the constructor directly. Otherwise it calls the defaults constructor, which is found by
 * reflection once and cached in constructorRef. toJson always writes the same five keys in a fixed
 * order.
 */
package com.belbero.waas.mobilemessage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MobileMessageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileMessageResponse>() {
    /**
     * selectName returns a key's position in this list, so this order must match branches 0 to 4
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shouldDisplayMessage", "message", "showContact", "dismissable", "ruleName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "shouldDisplayMessage")
    private val nullableMobileMessageTextAdapter: JsonAdapter<MobileMessageText?> =
        moshi.adapter<MobileMessageText?>(MobileMessageText::class.java, emptySet(), "message")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.java, emptySet(), "shouldShowContact")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "ruleName")

    /**
     * Set on the first reflective construction and reused after that; volatile, so a value stored
     * by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<MobileMessageResponse>? = null

    /**
     * 43 is the exact length of GeneratedJsonAdapter(MobileMessageResponse): 21 + 21 + 1.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MobileMessageResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MobileMessageResponse {
        var shouldDisplayMessage: Boolean? = null
        var message: MobileMessageText? = null
        var showContact: Boolean? = null
        var dismissable: Boolean? = null
        var ruleName: String? = null
        // Starts with all bits set. Reading message, showContact or ruleName clears bit 1, 2 or 4,
        // which are their parameter positions. A bit still set later means that parameter takes
        // its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // reply don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    shouldDisplayMessage = booleanAdapter.fromJson(reader)
                    // An explicit JSON null fails here; a missing key fails later through
                    // missingProperty.
                    if (shouldDisplayMessage == null) {
                        throw Util.unexpectedNull("shouldDisplayMessage",
                            "shouldDisplayMessage", reader)
                    }
                }
                1 -> {
                    message = nullableMobileMessageTextAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    showContact = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                // dismissable has no default, so it clears no bit and stays null when absent.
                3 -> dismissable = nullableBooleanAdapter.fromJson(reader)
                4 -> {
                    ruleName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe9 is -1 with bits 1, 2 and 4 cleared (255 - 2 - 4 - 16 = 233 = 0xe9), so this
        // holds only when all three defaulted keys appeared.
        if (mask0 == 0xffffffe9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return MobileMessageResponse(
                shouldDisplayMessage = shouldDisplayMessage ?: throw Util.missingProperty(
                    "shouldDisplayMessage", "shouldDisplayMessage", reader),
                message = message,
                shouldShowContact = showContact,
                dismissable = dismissable,
                ruleName = ruleName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached for subsequent calls)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MobileMessageResponse> =
                this.constructorRef ?:
                MobileMessageResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                MobileMessageText::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask goes in as the extra int argument, so every parameter whose bit is still
            // set gets its default. For example, with only shouldDisplayMessage and dismissable
            // present, the mask stays -1 and message, showContact and ruleName come out null. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                shouldDisplayMessage ?: throw Util.missingProperty("shouldDisplayMessage",
                    "shouldDisplayMessage", reader),
                message,
                showContact,
                dismissable,
                ruleName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MobileMessageResponse?) {
        // The bare adapter throws on a null response; wrap it in nullSafe() to write one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shouldDisplayMessage")
        booleanAdapter.toJson(writer, value_.shouldDisplayMessage)
        writer.name("message")
        nullableMobileMessageTextAdapter.toJson(writer, value_.message)
        writer.name("showContact")
        // The property shouldShowContact is written under the key showContact, the same key
        // fromJson reads.
        nullableBooleanAdapter.toJson(writer, value_.shouldShowContact)
        writer.name("dismissable")
        nullableBooleanAdapter.toJson(writer, value_.dismissable)
        writer.name("ruleName")
        nullableStringAdapter.toJson(writer, value_.ruleName)
        writer.endObject()
    }
}
