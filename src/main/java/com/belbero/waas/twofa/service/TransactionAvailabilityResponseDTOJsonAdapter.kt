/*
 * Converts TransactionAvailabilityResponseDTO to and from a JSON object with one required key,
 * status, delegating its value to the Active2FAStatus adapter taken from the given Moshi. Unknown
 * keys are skipped, and toJson throws on a null value instead of writing JSON null.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransactionAvailabilityResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransactionAvailabilityResponseDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  /**
   * Resolved once from Moshi, so the accepted status text depends on how that Moshi handles
   * Active2FAStatus.
   */
  private val active2FAStatusAdapter: JsonAdapter<Active2FAStatus> =
      moshi.adapter(Active2FAStatus::class.java, emptySet(), "status")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("TransactionAvailabilityResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): TransactionAvailabilityResponseDTO {
    var status: Active2FAStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with an unexpected-null error.
        0 -> status = active2FAStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If status never appeared, it is still null and construction fails with a missing-property
    // error.
    return TransactionAvailabilityResponseDTO(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TransactionAvailabilityResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    active2FAStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
