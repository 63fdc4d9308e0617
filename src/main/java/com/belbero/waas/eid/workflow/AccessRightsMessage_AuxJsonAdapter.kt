/*
 * Reads and writes AccessRightsMessage.Aux as a JSON object of two dates, a required age and a
 * community id, all of them optional. fromJson clears one bit of mask0 for each key it meets. When
 * all four keys were present it calls the constructor directly. Otherwise it passes the mask to a
 * defaults constructor found by reflection and cached in constructorRef. toJson writes the four
 * keys in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDate
import kotlin.collections.emptySet

internal class AccessRightsMessage_AuxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessRightsMessage.Aux>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("ageVerificationDate", "requiredAge", "validityDate",
            "communityId")

    /**
     * Shared by ageVerificationDate and validityDate; it is resolved from the Moshi instance, so
     * that instance has to be able to supply an adapter for LocalDate.
     */
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "ageVerificationDate")

    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, so a JSON null can be stored
     * in requiredAge.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "requiredAge")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "communityId")

    @Volatile
    private var constructorRef: Constructor<AccessRightsMessage.Aux>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AccessRightsMessage.Aux").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessRightsMessage.Aux {
        var ageVerificationDate: LocalDate? = null
        var requiredAge: Int? = null
        var validityDate: LocalDate? = null
        var communityId: String? = null
        // Bits 0 to 3 stand for ageVerificationDate, requiredAge, validityDate and communityId. A
        // key read with a null value still clears its bit, so an explicit null replaces the
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ageVerificationDate = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    requiredAge = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    validityDate = nullableLocalDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    communityId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits are cleared, so every key appeared. If only
        // requiredAge is present, the mask is -1 and 0xfffffffd, which gives 0xfffffffd, so bits
        // 0, 2 and 3 ask for defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with reflection-compatible null defaults are present
            @Suppress("UNCHECKED_CAST")
            return AccessRightsMessage.Aux(
                ageVerificationDate,
                requiredAge,
                validityDate,
                communityId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AccessRightsMessage.Aux> = this.constructorRef ?:
            AccessRightsMessage.Aux::class.java.getDeclaredConstructor(LocalDate::class.java, Int::class.javaObjectType, LocalDate::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caching saves repeating the reflective lookup; concurrent first reads may each
                // look it up and store an equal constructor.
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                ageVerificationDate,
                requiredAge,
                validityDate,
                communityId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AccessRightsMessage.Aux?) {
        // A null value is rejected here; callers that need null output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ageVerificationDate")
        nullableLocalDateAdapter.toJson(writer, value_.ageVerificationDate)
        writer.name("requiredAge")
        nullableIntAdapter.toJson(writer, value_.requiredAge)
        writer.name("validityDate")
        nullableLocalDateAdapter.toJson(writer, value_.validityDate)
        writer.name("communityId")
        nullableStringAdapter.toJson(writer, value_.communityId)
        writer.endObject()
    }
}
