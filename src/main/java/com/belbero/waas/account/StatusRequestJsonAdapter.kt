/*
 * Reads and writes StatusRequest as JSON with Moshi, sharing one nullable String adapter across
 * four fields. While reading, an int mask records whether consentAutoApprovalEnabled appeared. If
 * it appeared, the primary constructor is called. If not, a Kotlin default-arguments constructor
 * is found by reflection, cached, and called with the mask so the declared default of true
 * applies. Writing goes through the five fields in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StatusRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatusRequest>() {
    /**
     * Branch numbers in fromJson are positions in this list, so reordering it changes which
     * variable each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "login_session",
        "oauth2Request",
        "email",
        "accessTokenBiometrics",
        "consentAutoApprovalEnabled",
    )
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "loginSession",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "consentAutoApprovalEnabled")

    @Volatile
    private var constructorRef: Constructor<StatusRequest>? = null

    @Suppress("RedundantNullableReturnType", "NewApi")
    override fun fromJson(reader: JsonReader): StatusRequest? {
        var loginSession: String? = null
        var oauth2Request: String? = null
        var email: String? = null
        var accessTokenBiometrics: String? = null
        // Starts as a placeholder false: it is overwritten when the key is read, and otherwise the
        // mask makes the defaults constructor use true instead.
        var consentAutoApprovalEnabled: Boolean? = false
        // Bit 4 is cleared once consentAutoApprovalEnabled was read; otherwise its default applies
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> loginSession = nullableStringAdapter.fromJson(reader)
                1 -> oauth2Request = nullableStringAdapter.fromJson(reader)
                2 -> email = nullableStringAdapter.fromJson(reader)
                3 -> accessTokenBiometrics = nullableStringAdapter.fromJson(reader)
                4 -> {
                    // An explicit JSON null for the flag throws instead of falling back to the
                    // default.
                    consentAutoApprovalEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "consentAutoApprovalEnabled",
                        "consentAutoApprovalEnabled",
                        reader,
                    )
                    // Clears only bit 4 (value 16): -1 and 0xFFFFFFEF gives 0xFFFFFFEF, and
                    // repeating it leaves the same value.
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is either -1 or 0xFFFFFFEF here, so this holds exactly when the flag key was
        // present and every argument is known.
        if (mask == 0xFFFFFFEF.toInt()) {
            return StatusRequest(
                loginSession = loginSession,
                oauth2Request = oauth2Request,
                email = email,
                accessTokenBiometrics = accessTokenBiometrics,
                consentAutoApprovalEnabled = consentAutoApprovalEnabled!!,
            )
        }
        // Example: {"email":"a"} leaves the mask at -1, so bit 4 stays set and the constructor
        // below uses true for the flag, not the false placeholder.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Parameter types must match the Kotlin defaults constructor exactly: the five
            // properties, then the int mask and the marker.
            localConstructor = StatusRequest::class.java.getDeclaredConstructor(
                String::class.java, // loginSession
                String::class.java, // oauth2Request
                String::class.java, // email
                String::class.java, // accessTokenBiometrics
                Boolean::class.javaPrimitiveType, // consentAutoApprovalEnabled
                Integer.TYPE, // constructor mask
                Util.DEFAULT_CONSTRUCTOR_MARKER, // default args marker
            ).also { constructorRef = it }
        }
        return localConstructor.newInstance(
            loginSession,
            oauth2Request,
            email,
            accessTokenBiometrics,
            consentAutoApprovalEnabled,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatusRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("login_session")
        nullableStringAdapter.toJson(writer, value_.loginSession)
        writer.name("oauth2Request")
        nullableStringAdapter.toJson(writer, value_.oauth2Request)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("accessTokenBiometrics")
        nullableStringAdapter.toJson(writer, value_.accessTokenBiometrics)
        writer.name("consentAutoApprovalEnabled")
        booleanAdapter.toJson(writer, value_.consentAutoApprovalEnabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatusRequest)"
}
