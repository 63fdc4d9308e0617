/*
 * Converts a PendingAttributeCheckDTO to and from a JSON object with the keys identMethod and
 * status, passing each value to the Moshi adapter for its own type. Reading collects the two
 * values in any key order, skips keys it does not know and builds the object only once the closing
 * brace is consumed. Writing always emits both keys, identMethod first.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PendingAttributeCheckDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<PendingAttributeCheckDTO>() {
  /**
   * selectName returns the position of a key in this list, so 0 means identMethod and 1 means
   * status in fromJson; reordering the names without changing the branches would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identMethod", "status")

  private val identMethodOptionDTOAdapter: JsonAdapter<IdentMethodOptionDTO> =
      moshi.adapter(IdentMethodOptionDTO::class.java, emptySet(), "identMethod")

  private val attributeStatusDTOAdapter: JsonAdapter<AttributeStatusDTO> =
      moshi.adapter(AttributeStatusDTO::class.java, emptySet(), "status")

  /**
   * The capacity 46 is the exact length of the result: 21 characters for the prefix, 24 for the
   * class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PendingAttributeCheckDTO").append(')') }

  override fun fromJson(reader: JsonReader): PendingAttributeCheckDTO {
    var identMethod: IdentMethodOptionDTO? = null
    var status: AttributeStatusDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // An explicit JSON null fails here at once, while a key that never appears is only
          // reported after endObject by missingProperty.
          0 -> identMethod = identMethodOptionDTOAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("identMethod", "identMethod", reader)

          1 -> status = attributeStatusDTOAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "status", reader)

          -1 -> {
          	// Unknown name, skip it.
          	reader.skipName()
          	reader.skipValue()
          }
      }
    }
    reader.endObject()
    // If a key appears twice, the later value has overwritten the earlier one by the time the
    // object is built.
    return PendingAttributeCheckDTO(
        identMethod = identMethod ?: throw Util.missingProperty("identMethod", "identMethod", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PendingAttributeCheckDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identMethod")
    identMethodOptionDTOAdapter.toJson(writer, value_.identMethod)
    writer.name("status")
    attributeStatusDTOAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
