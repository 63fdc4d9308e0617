/*
 * Converts VerifyOtpRequestDTO to and from a JSON object with the string fields phone and otp,
 * using Moshi's streaming reader and writer. Reading and writing share one String adapter taken
 * from the Moshi instance. Both fields are required and non-null: a null value or a missing name
 * makes the Util helpers raise a JsonDataException.
 */
package com.belbero.waas.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyOtpRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifyOtpRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "otp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "phone")

  override fun toString(): String {
    return buildString(41) {
      append("GeneratedJsonAdapter(VerifyOtpRequestDTO)")
    }
  }

  override fun fromJson(reader: JsonReader): VerifyOtpRequestDTO {
    var phone: String? = null
    var otp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for phone, 1 for otp and -1 for any other name, in the order given to
      // Options.of.
      when (reader.selectName(options)) {
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        1 -> otp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("otp", "otp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a name appears twice, the later value overwrites the earlier one, so the last occurrence
    // wins.
    return VerifyOtpRequestDTO(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        otp = otp ?: throw Util.missingProperty("otp", "otp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerifyOtpRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("otp")
    stringAdapter.toJson(writer, value_.otp)
    writer.endObject()
  }
}
