/*
 * Reads and writes DeactivationOTPRequestDTO as a JSON object whose two keys, email and authId,
 * are both optional and nullable. fromJson records in mask0 which keys were present. When both
 * were seen it calls the plain constructor; otherwise it calls a cached reflective constructor, so
 * the data class defaults of null fill the gaps. toJson always writes both keys.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DeactivationOTPRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeactivationOTPRequestDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "authId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DeactivationOTPRequestDTO").append(')') }

    public override fun fromJson(reader: JsonReader): DeactivationOTPRequestDTO {
        var email: String? = null
        var authId: String? = null
        // Bit 0 tracks email and bit 1 tracks authId; a key that is present with a JSON null still
        // clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    authId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // With both keys read, -1 becomes 0xfffffffc; an object holding only authId leaves
        // 0xfffffffd and takes the reflective path, where email gets its default.
        if (mask0 == (0xfffffffc).toInt()) {
            return DeactivationOTPRequestDTO(
                email = email,
                authId = authId,
            )
        } else {
            // Looked up the first time it is needed and stored in constructorRef for later calls;
            // the trailing null fills the marker parameter.
            val localConstructor: Constructor<DeactivationOTPRequestDTO> = this.constructorRef
                    ?:
                    DeactivationOTPRequestDTO::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                email,
                authId,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: DeactivationOTPRequestDTO?) {
        // A null value is rejected here instead of being written as JSON null; wrapping the
        // adapter with nullSafe() covers that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("authId")
        nullableStringAdapter.toJson(writer, value_.authId)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<DeactivationOTPRequestDTO>? = null
}
