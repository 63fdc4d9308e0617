/*
 * Converts EnrollmentResponse to and from a JSON object with one required string key,
 * enrollmentId, using Moshi's streaming reader and writer. A String adapter is taken from the
 * given Moshi once, and both fromJson and toJson pass the field value through it.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnrollmentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnrollmentResponse>() {
  /**
   * selectName returns 0 for enrollmentId and -1 for any other key, which is then skipped with its
   * value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enrollmentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "enrollmentId")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EnrollmentResponse").append(')') }

  override fun fromJson(reader: JsonReader): EnrollmentResponse {
    var enrollmentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, so an explicit null and an absent key give different
        // errors.
        0 -> enrollmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enrollmentId",
            "enrollmentId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, enrollmentId is still null and construction fails with a
    // missing-property error.
    return EnrollmentResponse(
        enrollmentId = enrollmentId ?: throw Util.missingProperty("enrollmentId", "enrollmentId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnrollmentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enrollmentId")
    stringAdapter.toJson(writer, value_.enrollmentId)
    writer.endObject()
  }
}
