/*
 * Converts Success objects to and from JSON objects with Moshi, handing each property to a
 * per-type adapter fetched once from the Moshi instance. Reading matches keys against a fixed
 * option table and records in a bit mask which defaulted properties appeared. If every defaulted
 * key appeared, it calls the plain constructor; otherwise it calls the Kotlin default-argument
 * constructor, found by reflection and cached. Writing emits all nine keys in a fixed order.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.belbero.waas.UserActivityLauncher
import java.lang.reflect.Constructor

class SuccessJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Success>() {
    /**
     * The capacity of 29 is the exact length of "GeneratedJsonAdapter(Success)": 21 + 7 + 1
     * characters.
     */
    public override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Success").append(')')
    }

    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson; index 3, the key twoFaConfig, is stored as secureDeviceInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
        "redirectUrl",
        "userActivities",
        "twoFaConfig",
        "biometricsEnabled",
        "singleUserMode", "isDeviceSecure", "is2FATransactionActive", "userInfo")

    /**
     * status has no default, so a null result from this adapter is turned into an unexpectedNull
     * error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "redirectUrl")

    private val nullableUserActivitiesAdapter: JsonAdapter<UserActivityLauncher.UserActivities?> =
        moshi.adapter(UserActivityLauncher.UserActivities::class.java, emptySet(), "userActivities")

    private val nullableSecureDeviceInfoAdapter: JsonAdapter<SecureDeviceInfo?> =
        moshi.adapter(SecureDeviceInfo::class.java, emptySet(), "secureDeviceInfo")

    /**
     * All four Boolean? properties share this adapter, although it is requested under the name
     * biometricsEnabled.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.java, emptySet(), "biometricsEnabled")

    private val nullableUserInfoAdapter: JsonAdapter<UserInfo?> =
        moshi.adapter(UserInfo::class.java, emptySet(), "userInfo")

    @Volatile
    private var constructorRef: Constructor<Success>? = null

    override fun fromJson(reader: JsonReader): Success? {
        var status: String? = null
        var redirectUrl: String? = null
        var userActivities: UserActivityLauncher.UserActivities? = null
        var secureDeviceInfo: SecureDeviceInfo? = null
        var biometricsEnabled: Boolean? = null
        var singleUserMode: Boolean? = null
        var isSecureDevice : Boolean? = null
        var is2FATransactionActive : Boolean? = null
        var userInfo : UserInfo? = null
        // Starts with all bits set; bits 1 to 8 stand for the eight defaulted properties in
        // declaration order, and each bit is cleared once its key is read. Bit 0, for status, is
        // never cleared.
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
                    // A JSON null for status fails here at once; an absent status fails later, in
                    // missingProperty.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                1 -> {
                    redirectUrl = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null is
                    // passed on as it is rather than replaced by the default.
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    userActivities = nullableUserActivitiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    secureDeviceInfo = nullableSecureDeviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    biometricsEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    singleUserMode = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    isSecureDevice = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    is2FATransactionActive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    userInfo = nullableUserInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe01 is -1 with bits 1 to 8 cleared, which means all eight defaulted keys were
        // present and no defaults are needed. For example, a body without userInfo leaves 0x100
        // set, gives 0xffffff01 and takes the else branch.
        return if (mask0 == 0xfffffe01.toInt()) {
            @Suppress("UNCHECKED_CAST") Success(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                redirectUrl = redirectUrl,
                userActivities = userActivities,
                secureDeviceInfo = secureDeviceInfo,
                biometricsEnabled = biometricsEnabled,
                singleUserMode = singleUserMode,
                isSecureDevice = isSecureDevice,
                is2FATransactionActive = is2FATransactionActive,
                userInfo = userInfo
            )
        } else {
            // Parameter types follow the declared property order, then an Int for the mask and the
            // marker type; the Booleans use javaObjectType because they are nullable.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Success> =
                this.constructorRef ?: Success::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java,
                    UserActivityLauncher.UserActivities::class.java,
                    SecureDeviceInfo::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    UserInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Set bits in mask0 tell the constructor which arguments to replace with their
            // declared defaults; the final null fills the marker parameter.
            localConstructor.newInstance(
                status ?: throw Util.missingProperty("status", "status", reader),
                redirectUrl,
                userActivities,
                secureDeviceInfo,
                biometricsEnabled,
                singleUserMode,
                isSecureDevice,
                is2FATransactionActive,
                userInfo,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, including null ones, under the same JSON names that options reads;
     * the writer's serializeNulls setting decides whether null values appear in the output.
     */
    override fun toJson(writer: JsonWriter, value_: Success?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("redirectUrl")
        nullableStringAdapter.toJson(writer, value_.redirectUrl)
        writer.name("userActivities")
        nullableUserActivitiesAdapter.toJson(writer, value_.userActivities)
        writer.name("twoFaConfig")
        nullableSecureDeviceInfoAdapter.toJson(writer, value_.secureDeviceInfo)
        writer.name("biometricsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.biometricsEnabled)
        writer.name("singleUserMode")
        nullableBooleanAdapter.toJson(writer, value_.singleUserMode)
        writer.name("isDeviceSecure")
        nullableBooleanAdapter.toJson(writer, value_.isSecureDevice)
        writer.name("is2FATransactionActive")
        nullableBooleanAdapter.toJson(writer, value_.is2FATransactionActive)
        writer.name("userInfo")
        nullableUserInfoAdapter.toJson(writer, value_.userInfo)
        writer.endObject()
    }
}
