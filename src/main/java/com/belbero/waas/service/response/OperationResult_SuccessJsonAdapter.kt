/*
 * Converts OperationResult.Success to and from JSON objects with Moshi, handing each property's
 * value to a delegate adapter fetched from the Moshi instance at construction. fromJson matches
 * each name against options, stores the value in a local, and clears that property's bit in mask0.
 * When all twelve names were seen it calls the primary constructor. Otherwise it calls the class's
 * defaults constructor by reflection, passing the mask so unseen properties take their declared
 * defaults, and caches that constructor in constructorRef. toJson writes all twelve names in the
 * order of options.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.twofa.TwoFactorConfigResponse
import java.lang.reflect.Constructor

class OperationResult_SuccessJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OperationResult.Success>() {
    /**
     * Each name's position here is what selectName returns, so it must stay in step with the
     * branch numbers in fromJson and with the bit each branch clears: index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "redirectUrl",
        "userActivities", "twoFaConfig", "biometricsEnabled", "tiBiometricsEnabled",
        "isDeviceSecure", "singleUserMode", "is2FATransactionActive", "fenbeVexId", "takId",
        "userInfo")

    /**
     * This delegate is non-nullable, so fromJson checks its result itself and rejects null for
     * status.
     */
    private val statusAdapter: JsonAdapter<OperationResult.Status> = moshi.adapter(OperationResult.Status::class.java,
        emptySet(), "status")

    /**
     * One delegate serves redirectUrl, fenbeVexId and takId, which share the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "redirectUrl")

    private val nullableUserActivitiesAdapter: JsonAdapter<UserActivityLauncher.UserActivities?> =
        moshi.adapter(UserActivityLauncher.UserActivities::class.java, emptySet(), "userActivities")

    private val nullableTwoFactorConfigResponseAdapter: JsonAdapter<TwoFactorConfigResponse?> =
        moshi.adapter(TwoFactorConfigResponse::class.java, emptySet(), "twoFaConfig")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean so the result can be null; the five flag
     * properties share this delegate.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "biometricsEnabled")

    private val nullableUserInfoAdapter: JsonAdapter<UserInfo?> = moshi.adapter(UserInfo::class.java,
        emptySet(), "userInfo")

    @Volatile
    private var constructorRef: Constructor<OperationResult.Success>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("OperationResult.Success").append(')')
    }

    /**
     * Reads one JSON object whose names may come in any order.
     */
    override fun fromJson(reader: JsonReader): OperationResult.Success {
        var status: OperationResult.Status? = null
        var redirectUrl: String? = null
        var userActivities: UserActivityLauncher.UserActivities? = null
        var twoFaConfig: TwoFactorConfigResponse? = null
        var biometricsEnabled: Boolean? = null
        var tiBiometricsEnabled: Boolean? = null
        var isDeviceSecure: Boolean? = null
        var singleUserMode: Boolean? = null
        var is2FATransactionActive: Boolean? = null
        var fenbeVexId: String? = null
        var takId: String? = null
        var userInfo: UserInfo? = null
        // Starts with every bit set, and each branch clears its property's bit. Example: reading
        // only status and userInfo clears bits 0 and 11, leaving 0xfffff7fe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matched name's index in options, or -1 for any name not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = statusAdapter.fromJson(reader)
                    // An explicit JSON null for status throws here; a body with no status at all
                    // is not caught in this loop and leaves bit 0 set.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    // If a name appears twice, the later value overwrites the earlier one, and
                    // clearing the bit again changes nothing.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    redirectUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    userActivities = nullableUserActivitiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    twoFaConfig = nullableTwoFactorConfigResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    biometricsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    tiBiometricsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    isDeviceSecure = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    singleUserMode = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    is2FATransactionActive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    fenbeVexId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    takId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    userInfo = nullableUserInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
            }
        }
        reader.endObject()
        // All of the low twelve bits being cleared means each property appeared at least once, so
        // status has been read and checked non-null and the cast below holds.
        if (mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST") return OperationResult.Success(
                status as OperationResult.Status,
                redirectUrl,
                userActivities,
                twoFaConfig,
                biometricsEnabled,
                tiBiometricsEnabled,
                isDeviceSecure,
                singleUserMode,
                is2FATransactionActive,
                fenbeVexId,
                takId,
                userInfo
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<OperationResult.Success> =
                this.constructorRef ?:
                    OperationResult.Success::class.java.getDeclaredConstructor(
                        OperationResult.Status::class.java,
                        String::class.java,
                        UserActivityLauncher.UserActivities::class.java,
                        TwoFactorConfigResponse::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        UserInfo::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The twelve values are followed by mask0, whose still-set bits make the defaults
            // constructor use the declared default for those arguments, and by null in the
            // DEFAULT_CONSTRUCTOR_MARKER slot. Example: reading only status gives mask 0xfffffffe,
            // so the other eleven properties take their defaults.
            return localConstructor.newInstance(
                status,
                redirectUrl,
                userActivities,
                twoFaConfig,
                biometricsEnabled,
                tiBiometricsEnabled,
                isDeviceSecure,
                singleUserMode,
                is2FATransactionActive,
                fenbeVexId,
                takId,
                userInfo,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null. Otherwise all twelve names go to the
     * writer in the order of options, each value through the same delegate fromJson uses for it.
     */
    override fun toJson(writer: JsonWriter, value_: OperationResult.Success?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("redirectUrl")
        nullableStringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("userActivities")
        nullableUserActivitiesAdapter.toJson(writer, value_.userActivities)
        writer.name("twoFaConfig")
        nullableTwoFactorConfigResponseAdapter.toJson(writer, value_.twoFaConfig)
        writer.name("biometricsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.biometricsEnabled)
        writer.name("tiBiometricsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.tiBiometricsEnabled)
        writer.name("isDeviceSecure")
        nullableBooleanAdapter.toJson(writer, value_.isDeviceSecure)
        writer.name("singleUserMode")
        nullableBooleanAdapter.toJson(writer, value_.singleUserMode)
        writer.name("is2FATransactionActive")
        nullableBooleanAdapter.toJson(writer, value_.is2FATransactionActive)
        writer.name("fenbeVexId")
        nullableStringAdapter.toJson(writer, value_.fenbeVexId)
        writer.name("takId")
        nullableStringAdapter.toJson(writer, value_.takId)
        writer.name("userInfo")
        nullableUserInfoAdapter.toJson(writer, value_.userInfo)
        writer.endObject()
    }
}
