/*
 * Converts AuthenticateRequest to and from JSON through Moshi, passing authent_method and
 * flow_type to adapters obtained from the same Moshi instance. Every property is nullable, so
 * fromJson never rejects missing or null keys: absent keys stay null and unknown keys are skipped.
 * toJson names all five keys in a fixed order, and null values are written or dropped according to
 * the writer's serializeNulls setting.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthenticateRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthenticateRequest>() {
  /**
   * Positions 0 to 4 correspond to the when branches in fromJson, so both must keep the same
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "email",
      "authent_method", "flow_type", "auth_id")

  /**
   * A single nullable String adapter serves login_session, email and auth_id alike.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "loginSession")

  private val nullableAuthentMethodOptionDTOAdapter: JsonAdapter<AuthentMethodOptionDTO?> =
      moshi.adapter(AuthentMethodOptionDTO::class.java, emptySet(), "authentMethod")

  private val nullableAuthenticationFlowTypeAdapter: JsonAdapter<AuthenticationFlowType?> =
      moshi.adapter(AuthenticationFlowType::class.java, emptySet(), "flowType")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AuthenticateRequest").append(')') }

  override fun fromJson(reader: JsonReader): AuthenticateRequest {
    var loginSession: String? = null
    var email: String? = null
    var authentMethod: AuthentMethodOptionDTO? = null
    var flowType: AuthenticationFlowType? = null
    var authId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields -1 for any name not in options; that name is skipped together with its
      // value so the read position stays aligned.
      when (reader.selectName(options)) {
        0 -> loginSession = nullableStringAdapter.fromJson(reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> authentMethod = nullableAuthentMethodOptionDTOAdapter.fromJson(reader)
        3 -> flowType = nullableAuthenticationFlowTypeAdapter.fromJson(reader)
        4 -> authId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthenticateRequest(
        loginSession = loginSession,
        email = email,
        authentMethod = authentMethod,
        flowType = flowType,
        authId = authId
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthenticateRequest?) {
    // A null object is rejected here instead of being written as JSON null; nullSafe() provides
    // that behavior.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    nullableStringAdapter.toJson(writer, value.loginSession)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("authent_method")
    nullableAuthentMethodOptionDTOAdapter.toJson(writer, value.authentMethod)
    writer.name("flow_type")
    nullableAuthenticationFlowTypeAdapter.toJson(writer, value.flowType)
    writer.name("auth_id")
    nullableStringAdapter.toJson(writer, value.authId)
    writer.endObject()
  }
}
