/*
 * Converts ConsentRequest.MobileAuthBasketDTO to and from a JSON object with the keys basketId and
 * grantedItems. basketId must appear with a non-null string, while grantedItems may be missing or
 * null. Each list element is handled by the adapter Moshi returns for MobileAuthScopeDTO, and keys
 * outside the two options are skipped.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
internal class ConsentRequest_MobileAuthBasketDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsentRequest.MobileAuthBasketDTO>() {

  private val options = JsonReader.Options.of("basketId", "grantedItems")

  private val stringAdapter = moshi.adapter<String>(
    String::class.java, emptySet(),
    "basketId"
  )

  /**
   * The parameterized List type lets Moshi build a list adapter that delegates each element to the
   * MobileAuthScopeDTO adapter.
   */
  private val nullableListOfMobileAuthScopeDTOAdapter =
    moshi.adapter<List<ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO>?>(
      Types.newParameterizedType(
        List::class.java,
        ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO::class.java
      ),
      emptySet(), "grantedItems"
    )

  override fun toString(): String = "GeneratedJsonAdapter(ConsentRequest.MobileAuthBasketDTO)"

  override fun fromJson(reader: JsonReader): ConsentRequest.MobileAuthBasketDTO {
    var basketId: String? = null
    var grantedItems: List<ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // An explicit null fails here with unexpectedNull, which differs from the missingProperty
        // error raised after the loop when the key never appears; if a key repeats, the last value
        // wins.
        0 -> basketId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("basketId", "basketId", reader)

        1 -> grantedItems = nullableListOfMobileAuthScopeDTOAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The object is built only after endObject, once every key has been seen.
    return ConsentRequest.MobileAuthBasketDTO(
      basketId = basketId ?: throw Util.missingProperty("basketId", "basketId", reader),
      grantedItems = grantedItems
    )
  }

  /**
   * Throws instead of writing null; callers that need null output wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ConsentRequest.MobileAuthBasketDTO?) {
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("basketId")
    stringAdapter.toJson(writer, value_.basketId)
    writer.name("grantedItems")
    nullableListOfMobileAuthScopeDTOAdapter.toJson(writer, value_.grantedItems)
    writer.endObject()
  }
}
