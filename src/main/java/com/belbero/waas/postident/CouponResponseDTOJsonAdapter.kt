/*
 * Reads and writes CouponResponseDTO JSON field by field. Names are matched through a fixed
 * Options table. A single String adapter serves both required fields.
 */
package com.belbero.waas.postident

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CouponResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<CouponResponseDTO>() {
  /**
   * The order here sets the indices 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "caseId",
      "couponExpiresAt")

  private val nullableCouponStatusDTOAdapter: JsonAdapter<CouponStatusDTO?> =
      moshi.adapter(CouponStatusDTO::class.java, emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "caseId")

  override fun toString(): String = "GeneratedJsonAdapter(CouponResponseDTO)"

  override fun fromJson(reader: JsonReader): CouponResponseDTO {
    var status: CouponStatusDTO? = null
    var caseId: String? = null
    var couponExpiresAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"caseId":"A","couponExpiresAt":"B","x":1} skips x and leaves status null.
      when (reader.selectName(options)) {
        0 -> status = nullableCouponStatusDTOAdapter.fromJson(reader)
        // An explicit JSON null throws unexpectedNull here. A key that is missing altogether is
        // caught later by missingProperty.
        1 -> caseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("caseId",
            "caseId", reader)
        2 -> couponExpiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "couponExpiresAt", "couponExpiresAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Status is passed through even if it was never read, because the field is nullable.
    return CouponResponseDTO(
        status = status,
        caseId = caseId ?: throw Util.missingProperty("caseId", "caseId", reader),
        couponExpiresAt = couponExpiresAt ?: throw Util.missingProperty("couponExpiresAt",
            "couponExpiresAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CouponResponseDTO?) {
    if (value_ == null) {
      // Non-null values only. A nullable write needs the adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableCouponStatusDTOAdapter.toJson(writer, value_.status)
    writer.name("caseId")
    stringAdapter.toJson(writer, value_.caseId)
    writer.name("couponExpiresAt")
    stringAdapter.toJson(writer, value_.couponExpiresAt)
    writer.endObject()
  }
}
