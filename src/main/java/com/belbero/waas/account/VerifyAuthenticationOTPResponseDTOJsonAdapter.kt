/*
 * Turns VerifyAuthenticationOTPResponseDTO into and out of a JSON object with one key,
 * otpVerificationResult, which is bound to the result property. Parsing skips unknown keys and
 * rejects a missing or null value. Writing emits that single key.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [VerifyAuthenticationOTPResponseDTO].
 */
public class VerifyAuthenticationOTPResponseDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<VerifyAuthenticationOTPResponseDTO>() {
  /**
   * Index 0 is the only value selectName can return for a match here; every other key comes back
   * as -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("otpVerificationResult")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "result")

  /**
   * 56 is the label length: a 21-character prefix, a 34-character type name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("VerifyAuthenticationOTPResponseDTO").append(')')
      }

  public override fun fromJson(reader: JsonReader): VerifyAuthenticationOTPResponseDTO {
    var result: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The value must be a JSON string for the String adapter. A null value stops parsing
        // immediately, instead of being stored.
        0 -> result = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("result", "otpVerificationResult", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object ends without otpVerificationResult, result is still null and missingProperty
    // is thrown.
    return VerifyAuthenticationOTPResponseDTO(
        result = result ?: throw Util.missingProperty("result", "otpVerificationResult", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: VerifyAuthenticationOTPResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("otpVerificationResult")
    this.stringAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}
