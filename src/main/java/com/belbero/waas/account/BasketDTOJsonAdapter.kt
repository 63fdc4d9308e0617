/*
 * Reads and writes a BasketDTO as a JSON object with four keys. One String adapter serves all
 * three string fields, and the scope list goes to a List<ScopeDTO> adapter obtained from the same
 * Moshi instance. fromJson collects values into nullable locals in any key order and builds the
 * object only after the closing brace, so a key sent as null and a key left out raise different
 * errors.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BasketDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BasketDTO>() {
  /**
   * selectName returns indexes 0 to 3 in this key order, and the when branches in fromJson depend
   * on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("basketId", "basketType",
      "sourceDataSubmissionInfo", "dataScopes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "basketId")

  private val listOfScopeDTOAdapter: JsonAdapter<List<BasketDTO.ScopeDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BasketDTO.ScopeDTO::class.java), emptySet(),
      "scopes")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BasketDTO").append(')') }

  public override fun fromJson(reader: JsonReader): BasketDTO {
      var basketId: String? = null
      var basketType: String? = null
      var sourceDataSubmissionInfo: String? = null
      var scopes: List<BasketDTO.ScopeDTO>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // A key that appears twice keeps its last value; a null value fails at once through
        // unexpectedNull, which names both the property and its JSON key.
        when (reader.selectName(options)) {
          0 -> basketId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("basketId", "basketId", reader)
          1 -> basketType = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("basketType", "basketType", reader)
          2 -> sourceDataSubmissionInfo = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sourceDataSubmissionInfo", "sourceDataSubmissionInfo", reader)
          3 -> scopes = listOfScopeDTOAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("scopes", "dataScopes", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Every field is required, so any key still unset when the object ends throws
      // missingProperty; for example, an object with only basketId fails on basketType.
      return BasketDTO(
          basketId = basketId ?: throw Util.missingProperty("basketId", "basketId", reader),
          basketType = basketType ?: throw Util.missingProperty("basketType", "basketType", reader),
          sourceDataSubmissionInfo = sourceDataSubmissionInfo ?: throw
              Util.missingProperty("sourceDataSubmissionInfo", "sourceDataSubmissionInfo", reader),
          scopes = scopes ?: throw Util.missingProperty("scopes", "dataScopes", reader)
      )
  }

  public override fun toJson(writer: JsonWriter, value_: BasketDTO?) {
    if (value_ == null) {
      // This adapter never writes null itself; a nullable value must go through a nullSafe
      // wrapper, which handles null before calling here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basketId")
    stringAdapter.toJson(writer, value_.basketId)
    writer.name("basketType")
    stringAdapter.toJson(writer, value_.basketType)
    writer.name("sourceDataSubmissionInfo")
    stringAdapter.toJson(writer, value_.sourceDataSubmissionInfo)
    writer.name("dataScopes")
    listOfScopeDTOAdapter.toJson(writer, value_.scopes)
    writer.endObject()
  }
}
