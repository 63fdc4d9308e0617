/*
 * Converts a request object with one string field to and from a JSON object keyed "login_session",
 * using Moshi's string adapter for the value. Reading matches names against a prebuilt options
 * table, and writing emits that one key.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestAuthenticationOTPRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequestAuthenticationOTPRequestDTO>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("login_session")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("RequestAuthenticationOTPRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): RequestAuthenticationOTPRequestDTO {
    var loginSession: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A value that is present but null fails here with unexpectedNull. A key that is absent is
        // only caught after the loop, as missingProperty.
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
            "login_session", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject. A duplicate key therefore keeps its last value,
    // and a missing key throws with the reader's path.
    return RequestAuthenticationOTPRequestDTO(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RequestAuthenticationOTPRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.endObject()
  }
}
