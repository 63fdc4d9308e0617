/*
 * Converts between JSON objects and AbstractStatusResponse.SpRedirect with Moshi, where the key
 * qrAuthFlow feeds the isQrAuth property. fromJson collects the five values and uses a bit mask to
 * record which of the defaulted parameters, loginSession and isQrAuth, were present. If both were
 * present, it calls the constructor directly. Otherwise it calls the synthetic defaults
 * constructor reflectively and passes the mask, so the class's own defaults fill the gaps. toJson
 * writes all five keys in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

class AbstractStatusResponse_SpRedirectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.SpRedirect>() {
    private val options: JsonReader.Options = JsonReader.Options.of("login_session",
        "status", "redirectUri", "qrAuthFlow", "accountBlockedUntil")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "loginSession")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
        "status")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isQrAuth")

    /**
     * This is the only nullable field: a JSON null and an absent key both leave
     * accountBlockedUntil null without an error.
     */
    private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
            moshi.adapter(LocalDateTime::class.java, emptySet(), "accountBlockedUntil")

    @Volatile
    private var constructorRef: Constructor<AbstractStatusResponse.SpRedirect>? = null

    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(")
                    .append("AbstractStatusResponse.SpRedirect")
                    .append(')') }

    override
    fun fromJson(reader: JsonReader): AbstractStatusResponse.SpRedirect {
        var loginSession: String? = null
        var status: Status? = null
        var redirectUri: String? = null
        var qrAuthFlow: Boolean = false
        var accountBlockedUntil: LocalDateTime? = null
        // All bits start set, meaning every defaulted parameter counts as missing. A bit is
        // cleared when its key is read: bit 0 for loginSession and bit 3 for isQrAuth, matching
        // their positions in the constructor.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // loginSession
                    loginSession = stringAdapter.fromJson(reader)
                    if (loginSession == null) {
                        throw Util.unexpectedNull("loginSession", "login_session", reader)
                    }
                    // The bit is cleared only after the null check above, so a cleared bit 0
                    // guarantees that loginSession is non-null.
                    mask = mask and 0xfffffffe.toInt()
                }

                // status and redirectUri have no mask bit; they are required and are checked for
                // absence when the object is built.
                1 -> {
                    // status
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }

                2 -> {
                    // redirectUri
                    redirectUri = stringAdapter.fromJson(reader)
                    if (redirectUri == null) {
                        throw Util.unexpectedNull("redirectUri", "redirectUri", reader)
                    }
                }

                3 -> {
                    // qrAuthFlow
                    qrAuthFlow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isQrAuth", "qrAuthFlow", reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    // accountBlockedUntil
                    accountBlockedUntil = nullableLocalDateTimeAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff6 is -1 with bits 0 and 3 cleared. Input containing both login_session and
        // qrAuthFlow reaches this branch. Input lacking qrAuthFlow leaves mask at 0xfffffffe and
        // takes the reflective path.
        if (mask == 0xfffffff6.toInt()) {
            // All parameters with reflection default values are present.
            return AbstractStatusResponse.SpRedirect(
                loginSession = loginSession as String,
                status = status
                        ?: throw Util.missingProperty("status", "status", reader),
                redirectUri = redirectUri
                        ?: throw Util.missingProperty("redirectUri", "redirectUri", reader),
                isQrAuth = qrAuthFlow,
                accountBlockedUntil = accountBlockedUntil
            )
        }

        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        // The parameter list is the constructor's five parameters followed by the int mask and the
        // marker type, which together identify the synthetic defaults constructor.
        if (localConstructor == null) {
            localConstructor = AbstractStatusResponse.SpRedirect::class.java.getDeclaredConstructor(
                    String::class.java, Status::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, LocalDateTime::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // loginSession may be null and qrAuthFlow false here when their keys were absent. The set
        // mask bits tell the constructor to use its defaults for them instead, and the trailing
        // null fills the marker parameter.
        val result = localConstructor.newInstance(
            loginSession,
                status ?: throw Util.missingProperty("status", "status", reader),
                redirectUri ?: throw Util.missingProperty("redirectUri", "redirectUri",
                        reader),
                qrAuthFlow,
            accountBlockedUntil,
            mask,
            null)
        return result
    }

    override
    fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.SpRedirect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login_session")
        stringAdapter.toJson(writer, value_.loginSession)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("redirectUri")
        stringAdapter.toJson(writer, value_.redirectUri)
        writer.name("qrAuthFlow")
        booleanAdapter.toJson(writer, value_.isQrAuth)
        writer.name("accountBlockedUntil")
        nullableLocalDateTimeAdapter.toJson(writer, value_.accountBlockedUntil)
        writer.endObject()
    }
}
