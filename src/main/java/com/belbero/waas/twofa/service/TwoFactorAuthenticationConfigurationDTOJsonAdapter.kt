/*
 * Converts JSON objects to and from TwoFactorAuthenticationConfigurationDTO using Moshi. Reading
 * matches each key against a fixed name table and decodes its value with one of three delegate
 * adapters. It also records in a bit mask which defaulted constructor parameters were present.
 * When both status and externalDeviceId appeared, the constructor is called directly. Otherwise a
 * defaults constructor, found by reflection and cached for later reads, receives that mask.
 * Writing emits all thirteen properties in table order.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TwoFactorAuthenticationConfigurationDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TwoFactorAuthenticationConfigurationDTO>() {
    /**
     * The key order here is the index order that selectName returns, so the when branches in
     * fromJson depend on it. Inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nfaConfigurationId",
        "status", "soDeviceId", "externalDeviceId", "deviceName", "biometricIdEnabled",
        "passwordChangeEnabled", "passwordResetEnabled",
        "preferredContactChannelChangeEnabled", "verifiedDataSubmissionEnabled",
        "belberoLoginEnabled", "nonVerifiedDataSubmissionEnabled", "pinType")

    /**
     * One nullable string adapter serves all five string properties, so a JSON null gives a null
     * property rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "nfaConfigurationId")

    /**
     * The boxed Boolean type lets the adapter yield null for a JSON null instead of failing. All
     * seven flag properties share it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "biometricIdEnabled")

    private val nullablePinTypeAdapter: JsonAdapter<PinType?> = moshi.adapter(PinType::class.java,
        emptySet(), "pinType")

    /**
     * Holds the defaults constructor, filled on the first read that lacks a defaulted key. It is
     * volatile so a value set by one thread is visible to others.
     */
    @Volatile
    private var constructorRef:
            Constructor<TwoFactorAuthenticationConfigurationDTO>? = null

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("TwoFactorAuthenticationConfigurationDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): TwoFactorAuthenticationConfigurationDTO {
        var nfaConfigurationId: String? = null
        var status: String? = null
        var soDeviceId: String? = null
        var externalDeviceId: String? = null
        var deviceName: String? = null
        var biometricIdEnabled: Boolean? = null
        var passwordChangeEnabled: Boolean? = null
        var passwordResetEnabled: Boolean? = null
        var preferredContactChannelChangeEnabled: Boolean? = null
        var verifiedDataSubmissionEnabled: Boolean? = null
        var belberoLoginEnabled: Boolean? = null
        var nonVerifiedDataSubmissionEnabled: Boolean? = null
        var pinType: PinType? = null
        // Starts with every bit set. Only the status branch (bit 1) and the externalDeviceId
        // branch (bit 3) clear a bit, matching their parameter positions 1 and 3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as a whole, including any nested object or array, so
                    // unknown keys do not disturb reading the rest.
                    reader.skipValue()
                }
                0 -> nfaConfigurationId = nullableStringAdapter.fromJson(reader)
                1 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 marks status as supplied even when its JSON value was null,
                    // so its default is not applied.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> soDeviceId = nullableStringAdapter.fromJson(reader)
                3 -> {
                    externalDeviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> deviceName = nullableStringAdapter.fromJson(reader)
                5 -> biometricIdEnabled = nullableBooleanAdapter.fromJson(reader)
                6 -> passwordChangeEnabled = nullableBooleanAdapter.fromJson(reader)
                7 -> passwordResetEnabled = nullableBooleanAdapter.fromJson(reader)
                8 -> preferredContactChannelChangeEnabled =
                    nullableBooleanAdapter.fromJson(reader)
                9 -> verifiedDataSubmissionEnabled = nullableBooleanAdapter.fromJson(reader)
                10 -> belberoLoginEnabled = nullableBooleanAdapter.fromJson(reader)
                11 -> nonVerifiedDataSubmissionEnabled = nullableBooleanAdapter.fromJson(reader)
                12 -> pinType = nullablePinTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xfffffff5 is all ones with bits 1 and 3 cleared, which is reached only when both status
        // and externalDeviceId were read. For example, JSON with status only leaves 0xfffffffd, so
        // this test fails and the reflective path fills in externalDeviceId's default.
        if (mask0 == 0xfffffff5.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TwoFactorAuthenticationConfigurationDTO(
                nfaConfigurationId, status, soDeviceId, externalDeviceId, deviceName,
                    biometricIdEnabled, passwordChangeEnabled, passwordResetEnabled,
                    preferredContactChannelChangeEnabled, verifiedDataSubmissionEnabled,
                    belberoLoginEnabled, nonVerifiedDataSubmissionEnabled, pinType)
        }
        // Reflectively invoke the synthetic defaults constructor with the parameters with defaults
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<TwoFactorAuthenticationConfigurationDTO> =
            this.constructorRef ?:
            TwoFactorAuthenticationConfigurationDTO::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                PinType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Stores the constructor so later reads skip getDeclaredConstructor. Threads
                    // racing here each find the same constructor, so either write serves.
                    this.constructorRef = it
                }
        // The bits still set in mask0 tell the synthetic constructor which parameters to replace
        // with their declared defaults. The trailing null fills the marker parameter that gives
        // that constructor its distinct signature.
        return localConstructor.newInstance(
            nfaConfigurationId,
                status,
                soDeviceId,
                externalDeviceId,
                deviceName,
                biometricIdEnabled,
                passwordChangeEnabled,
                passwordResetEnabled,
                preferredContactChannelChangeEnabled,
                verifiedDataSubmissionEnabled,
                belberoLoginEnabled,
                nonVerifiedDataSubmissionEnabled,
                pinType,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null value throws here instead of being written as a JSON null. Callers that may pass null
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TwoFactorAuthenticationConfigurationDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is written even when its value is null. Whether that pair then appears depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("nfaConfigurationId")
        nullableStringAdapter.toJson(writer, value_.nfaConfigurationId)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("soDeviceId")
        nullableStringAdapter.toJson(writer, value_.soDeviceId)
        writer.name("externalDeviceId")
        nullableStringAdapter.toJson(writer, value_.externalDeviceId)
        writer.name("deviceName")
        nullableStringAdapter.toJson(writer, value_.deviceName)
        writer.name("biometricIdEnabled")
        nullableBooleanAdapter.toJson(writer, value_.biometricIdEnabled)
        writer.name("passwordChangeEnabled")
        nullableBooleanAdapter.toJson(writer, value_.passwordChangeEnabled)
        writer.name("passwordResetEnabled")
        nullableBooleanAdapter.toJson(writer, value_.passwordResetEnabled)
        writer.name("preferredContactChannelChangeEnabled")
        nullableBooleanAdapter.toJson(writer, value_.preferredContactChannelChangeEnabled)
        writer.name("verifiedDataSubmissionEnabled")
        nullableBooleanAdapter.toJson(writer, value_.verifiedDataSubmissionEnabled)
        writer.name("belberoLoginEnabled")
        nullableBooleanAdapter.toJson(writer, value_.belberoLoginEnabled)
        writer.name("nonVerifiedDataSubmissionEnabled")
        nullableBooleanAdapter.toJson(writer, value_.nonVerifiedDataSubmissionEnabled)
        writer.name("pinType")
        nullablePinTypeAdapter.toJson(writer, value_.pinType)
        writer.endObject()
    }
}
