/*
 * Converts AuthenticateEidDocRequestDTO to and from JSON through Moshi. fromJson gathers each
 * known key into a nullable local, skips unknown keys, and builds the object only after endObject,
 * so the order of keys in the input does not matter. toJson writes the four keys in a fixed order;
 * whether a null email or auth_id appears as JSON null depends on the writer's serializeNulls
 * setting.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthenticateEidDocRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthenticateEidDocRequestDTO>() {
  /**
   * The position of each name here is the number matched in fromJson's when branches, so
   * reordering or inserting names must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "auth_id",
      "login_session", "auth_code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AuthenticateEidDocRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): AuthenticateEidDocRequestDTO {
    var email: String? = null
    var authId: String? = null
    var loginSession: String? = null
    var authCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = nullableStringAdapter.fromJson(reader)
        1 -> authId = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for a required key fails at once with unexpectedNull, while a key
        // that never appears fails later with missingProperty.
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "loginSession", "login_session", reader)
        3 -> authCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authCode",
            "auth_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthenticateEidDocRequestDTO(
        email = email,
        authId = authId,
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        authCode = authCode ?: throw Util.missingProperty("authCode", "auth_code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthenticateEidDocRequestDTO?) {
    if (value == null) {
      // A null value cannot be written directly; callers that need null support wrap this adapter
      // with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("auth_id")
    nullableStringAdapter.toJson(writer, value.authId)
    writer.name("login_session")
    stringAdapter.toJson(writer, value.loginSession)
    writer.name("auth_code")
    stringAdapter.toJson(writer, value.authCode)
    writer.endObject()
  }
}
