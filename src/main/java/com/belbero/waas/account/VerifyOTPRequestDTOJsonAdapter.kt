/*
 * Serialises a VerifyOTPRequestDTO as a JSON object with the keys login_session, email and otp.
 * These keys correspond to the properties loginSession, email and code. fromJson gathers the three
 * strings into nullable locals while skipping unknown keys, then requires all three once the
 * object closes. toJson always writes them in the order login_session, email, otp.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerifyOTPRequestDTO].
 */
public class VerifyOTPRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyOTPRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "email", "otp")

  /**
   * The same String adapter reads and writes all three properties, even though only loginSession
   * is passed as the name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * 41 matches the label: 21 prefix characters, 19 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VerifyOTPRequestDTO").append(')')
      }

  public override fun fromJson(reader: JsonReader): VerifyOTPRequestDTO {
    var loginSession: String? = null
    var email: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> email = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("email", "email", reader)
        // Each branch reports a JSON null using the Kotlin property name together with its JSON
        // key, for example code and otp.
        2 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "otp",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The properties are checked in declaration order, so when several keys are missing, the error
    // names loginSession first.
    return VerifyOTPRequestDTO(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        code = code ?: throw Util.missingProperty("code", "otp", reader)
    )
  }

  /**
   * Writing a null DTO throws an exception instead of emitting JSON null.
   */
  public override fun toJson(writer: JsonWriter, `value_`: VerifyOTPRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    this.stringAdapter.toJson(writer, value_.loginSession)
    writer.name("email")
    this.stringAdapter.toJson(writer, value_.email)
    writer.name("otp")
    this.stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
