/*
 * Converts ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO to and from a JSON object with
 * two required string keys, scopeId and itemId. One shared string adapter reads and writes both
 * values. Unknown keys are skipped, and the object is built after endObject once both values are
 * known.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
internal class ConsentRequest_MobileAuthBasketDTO_MobileAuthScopeDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO>() {

  private val options = JsonReader.Options.of("scopeId", "itemId")

  /**
   * Shared by both keys; the third argument names a property for Moshi and does not limit the
   * adapter to scopeId.
   */
  private val stringAdapter = moshi.adapter<String>(
    String::class.java, emptySet(),
    "scopeId"
  )

  override fun toString(): String =
    "GeneratedJsonAdapter(ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO)"

  override fun fromJson(reader: JsonReader): ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO {
    var scopeId: String? = null
    var itemId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // A present but null value fails here with unexpectedNull; a key that never appears fails
        // later with missingProperty.
        0 -> scopeId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("scopeId", "scopeId", reader)

        1 -> itemId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("itemId", "itemId", reader)
      }
    }
    reader.endObject()
    // The checks run in argument order, so when both keys are missing the error names scopeId.
    return ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO(
      scopeId = scopeId ?: throw Util.missingProperty("scopeId", "scopeId", reader),
      itemId = itemId ?: throw Util.missingProperty("itemId", "itemId", reader)
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO?,
  ) {
    // Throws instead of writing null; callers that need null output wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("scopeId")
    stringAdapter.toJson(writer, value_.scopeId)
    writer.name("itemId")
    stringAdapter.toJson(writer, value_.itemId)
    writer.endObject()
  }
}
