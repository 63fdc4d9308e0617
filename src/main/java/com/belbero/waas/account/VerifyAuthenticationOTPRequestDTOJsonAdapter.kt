/*
 * Maps VerifyAuthenticationOTPRequestDTO to a JSON object whose single key otp carries the DTO's
 * code property. fromJson reads only that key, ignores all others, and requires it to be present
 * and non-null. toJson writes it back under the same otp name.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerifyAuthenticationOTPRequestDTO].
 */
public class VerifyAuthenticationOTPRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerifyAuthenticationOTPRequestDTO>() {
  /**
   * Only the JSON name is listed here; the Kotlin property it fills is code. A selectName result
   * of 0 means otp.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("otp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * 55 equals the 21-character prefix, plus the 33-character type name, plus 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("VerifyAuthenticationOTPRequestDTO").append(')')
      }

  public override fun fromJson(reader: JsonReader): VerifyAuthenticationOTPRequestDTO {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The first argument is the Kotlin property name and the second is the JSON key. An error
        // for {"otp":null} therefore names both code and otp.
        0 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "otp",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without an otp key, such as {}, reaches this point with code still null and throws
    // missingProperty.
    return VerifyAuthenticationOTPRequestDTO(
        code = code ?: throw Util.missingProperty("code", "otp", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: VerifyAuthenticationOTPRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("otp")
    this.stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
