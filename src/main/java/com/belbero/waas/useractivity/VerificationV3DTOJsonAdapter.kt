/*
 * Converts VerificationV3DTO to and from JSON with Moshi, matching keys by position through a
 * prepared Options table. Reading collects each field into a nullable local and skips unknown
 * keys. It checks only after the object closes that method was present. Writing emits all four
 * keys in a fixed order and writes null for empty optional fields.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNREACHABLE_CODE")
internal class VerificationV3DTOJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationV3DTO>() {
  /**
   * The order here sets the indices 0 to 3 that selectName returns in fromJson, so reordering it
   * means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("method", "bankName", "date",
      "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "method")

  /**
   * Unlike stringAdapter, this adapter accepts a JSON null for the optional fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bankName")

  override fun toString(): String = "GeneratedJsonAdapter(VerificationV3DTO)"

  override fun fromJson(reader: JsonReader): VerificationV3DTO {
    var method: String? = null
    var bankName: String? = null
    var date: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for method fails here, while an absent method key is caught later
        // when the object is built.
        0 -> method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method", "method",
            reader)
        1 -> bankName = nullableStringAdapter.fromJson(reader)
        2 -> date = nullableStringAdapter.fromJson(reader)
        3 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"bankName":"X"} reads without error but throws missingProperty here, because
    // method is still null.
    return VerificationV3DTO(
        method = method ?: throw Util.missingProperty("method", "method", reader),
        bankName = bankName,
        date = date,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerificationV3DTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("method")
    stringAdapter.toJson(writer, value_.method)
    writer.name("bankName")
    nullableStringAdapter.toJson(writer, value_.bankName)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
