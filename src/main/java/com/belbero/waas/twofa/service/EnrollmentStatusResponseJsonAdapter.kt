/*
 * Converts EnrollmentStatusResponse to and from a JSON object with one required key, status, whose
 * value is read and written by the EnrollmentStatus adapter taken from the given Moshi. Other keys
 * are skipped on reading, and toJson rejects a null value instead of writing JSON null.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnrollmentStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EnrollmentStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  /**
   * The adapter comes from Moshi's registry, so the text accepted for each enum constant depends
   * on how that Moshi is configured.
   */
  private val enrollmentStatusAdapter: JsonAdapter<EnrollmentStatus> =
      moshi.adapter(EnrollmentStatus::class.java, emptySet(), "status")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("EnrollmentStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): EnrollmentStatusResponse {
    var status: EnrollmentStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once instead of leaving status unset.
        0 -> status = enrollmentStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing status key leaves the variable null and fails here with a missing-property error.
    return EnrollmentStatusResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EnrollmentStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    enrollmentStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
