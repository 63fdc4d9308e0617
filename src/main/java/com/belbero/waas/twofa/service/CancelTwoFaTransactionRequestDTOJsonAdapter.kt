/*
 * Converts CancelTwoFaTransactionRequestDTO to and from a JSON object with the keys
 * interactionHash, email and authId. fromJson gathers the three values and uses mask0 to record
 * which of the two optional keys appeared. If both appeared, it calls the plain constructor; if
 * either is missing, it calls a reflected constructor that takes the mask. toJson writes all three
 * keys in a fixed order. Both directions share the two string adapters, and constructorRef caches
 * the reflected constructor after its first lookup.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CancelTwoFaTransactionRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<CancelTwoFaTransactionRequestDTO>() {
    /**
     * The index order matches the branches in fromJson: 0 is interactionHash, 1 is email and 2 is
     * authId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interactionHash", "email",
            "authId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "interactionHash")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    public override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("CancelTwoFaTransactionRequestDTO").append(')') }

    public override fun fromJson(reader: JsonReader): CancelTwoFaTransactionRequestDTO {
        var interactionHash: String? = null
        var email: String? = null
        var authId: String? = null
        // Starts with every bit set; bit 1 is cleared when email is read and bit 2 when authId is
        // read, even if the JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for interactionHash fails here, while a missing key fails only after
                // the object has ended.
                0 -> interactionHash = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("interactionHash", "interactionHash", reader)
                1 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    authId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With both optional keys present, -1 with bits 1 and 2 cleared gives 0xfffffff9, so the
        // ordinary constructor is enough. If only email was present, the mask stays 0xfffffffd and
        // the else branch runs.
        if (mask0 == (0xfffffff9).toInt()) {
            return CancelTwoFaTransactionRequestDTO(
                interactionHash = interactionHash ?: throw
                        Util.missingProperty("interactionHash", "interactionHash", reader),
                email = email,
                authId = authId,
            )
        } else {
            // The synthetic default-argument constructor takes the mask and a null marker; bits
            // still set tell it to use the declared defaults for the absent parameters.
            val localConstructor: Constructor<CancelTwoFaTransactionRequestDTO> = this.constructorRef
                    ?:
                    CancelTwoFaTransactionRequestDTO::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                interactionHash ?: throw Util.missingProperty("interactionHash",
                        "interactionHash", reader),
                email,
                authId,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: CancelTwoFaTransactionRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interactionHash")
        stringAdapter.toJson(writer, value_.interactionHash)
        // Whether a null email or authId is written as null or left out depends on the writer's
        // serializeNulls setting.
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("authId")
        nullableStringAdapter.toJson(writer, value_.authId)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<CancelTwoFaTransactionRequestDTO>? = null
}
