/*
 * Maps EnrollmentRequest to JSON and back, carrying fenbeVexId under the key soDeviceId while the
 * other properties keep their own names. fromJson requires non-null soDeviceId, deviceName and puk
 * and treats pinType as the only optional key. It uses mask0 to decide whether the data class
 * default PinType.SIX_DIGIT must be applied through a reflective constructor. A required string
 * fails with one error for an explicit null while reading and with another for a missing key after
 * the object ends. toJson writes all four keys in a fixed order.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class EnrollmentRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<EnrollmentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("soDeviceId", "deviceName",
            "pinType", "puk")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fenbeVexId")

    /**
     * Converting PinType is left to whatever adapter the Moshi instance supplies for that type.
     */
    private val pinTypeAdapter: JsonAdapter<PinType> = moshi.adapter(PinType::class.java,
            emptySet(), "pinType")

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EnrollmentRequest").append(')') }

    public override fun fromJson(reader: JsonReader): EnrollmentRequest {
        var fenbeVexId: String? = null
        var deviceName: String? = null
        var pinType: PinType? = null
        var puk: String? = null
        // Only bit 2, for pinType as the third constructor parameter, is ever cleared; the
        // required fields need no bit because their absence is an error.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The JSON key soDeviceId fills fenbeVexId, and the error names both of them.
                0 -> fenbeVexId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fenbeVexId", "soDeviceId", reader)
                1 -> deviceName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceName", "deviceName", reader)
                2 -> {
                    // A JSON null for pinType is rejected, so pinType is non-null whenever its bit
                    // has been cleared.
                    pinType = pinTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("pinType", "pinType", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> puk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("puk",
                        "puk", reader)
            }
        }
        reader.endObject()
        // With pinType read, -1 becomes 0xfffffffb and the cast below holds; without it mask0
        // stays -1 and the else branch runs.
        if (mask0 == (0xfffffffb).toInt()) {
            return EnrollmentRequest(
                fenbeVexId = fenbeVexId ?: throw Util.missingProperty("fenbeVexId", "soDeviceId",
                        reader),
                deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName",
                        reader),
                pinType = pinType as PinType,
                puk = puk ?: throw Util.missingProperty("puk", "puk", reader),
            )
        } else {
            // Here pinType is passed as null, and the still-set bit 2 tells the synthetic
            // constructor to use PinType.SIX_DIGIT instead.
            val localConstructor: Constructor<EnrollmentRequest> = this.constructorRef
                    ?:
                    EnrollmentRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, PinType::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                fenbeVexId ?: throw Util.missingProperty("fenbeVexId", "soDeviceId", reader),
                deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
                pinType,
                puk ?: throw Util.missingProperty("puk", "puk", reader),
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: EnrollmentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("soDeviceId")
        stringAdapter.toJson(writer, value_.fenbeVexId)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("pinType")
        pinTypeAdapter.toJson(writer, value_.pinType)
        writer.name("puk")
        stringAdapter.toJson(writer, value_.puk)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<EnrollmentRequest>? = null
}
