/*
 * Converts JSON objects to and from ValidateOTPRequestDTO, mapping the login_session key to
 * loginSession. All four parameters have defaults, so each key that is read clears its own bit in
 * a mask. A complete object goes through the plain constructor. A partial one goes through a
 * cached defaults constructor, found by reflection, that receives the mask.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidateOTPRequestDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidateOTPRequestDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email", "otp", "authId",
        "login_session")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "email")

    @Volatile
    private var constructorRef:
            Constructor<ValidateOTPRequestDTO>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ValidateOTPRequestDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ValidateOTPRequestDTO {
        var email: String? = null
        var otp: String? = null
        var authId: String? = null
        var loginSession: String? = null
        // Bits 0 to 3 stand for email, otp, authId and loginSession in declaration order. A key
        // that is present clears its bit even when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    otp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    authId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    loginSession = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits were cleared, so every key was present. For example,
        // a body with only email and otp leaves 0xfffffffc: bits 2 and 3 stay set, and the
        // defaults constructor supplies authId and loginSession.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ValidateOTPRequestDTO(
                    email, otp, authId, loginSession)
        }
        // Reflectively invoke the synthetic defaults constructor with the parameters with defaults
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ValidateOTPRequestDTO> = this.constructorRef ?:
            ValidateOTPRequestDTO::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Caches the constructor so that getDeclaredConstructor normally runs once per
                    // adapter. Concurrent first reads each find the same constructor.
                    this.constructorRef = it
            }
        return localConstructor.newInstance(
            email,
                otp,
                authId,
                loginSession,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValidateOTPRequestDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("otp")
        nullableStringAdapter.toJson(writer, value_.otp)
        writer.name("authId")
        nullableStringAdapter.toJson(writer, value_.authId)
        // The JSON key differs from the property name here, matching the login_session name used
        // when reading.
        writer.name("login_session")
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.endObject()
    }
}
