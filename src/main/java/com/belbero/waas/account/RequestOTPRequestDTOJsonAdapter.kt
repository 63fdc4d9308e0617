/*
 * Moshi adapter that reads and writes the two-field request as a JSON object with the keys
 * "login_session" and "email". Both fields share one string adapter. fromJson collects each value
 * while scanning the object and builds the result at the end, and toJson writes the keys in a
 * fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestOTPRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequestOTPRequestDTO>() {
  /**
   * The order of the options fixes the indices that selectName returns: 0 is login_session, 1 is
   * email, and -1 is any other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("login_session", "email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RequestOTPRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): RequestOTPRequestDTO {
    var loginSession: String? = null
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
            "login_session", reader)
        // An explicit null email throws here. An absent email throws only when the object is
        // constructed after endObject.
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RequestOTPRequestDTO(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  /**
   * Writes login_session before email, whatever order they arrived in when read. A null value must
   * be handled by wrapping the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: RequestOTPRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
