/*
 * Converts EnterNewPinMessage.Reader.Card to and from a JSON object with the keys inoperative,
 * deactivated and retryCounter. It uses a shared Boolean adapter for the two flags and an Int
 * adapter for the counter. All three fields are required: nulls and absent keys throw, and unknown
 * keys are skipped.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnterNewPinMessage_Reader_CardJsonAdapter (
  moshi: Moshi
) : JsonAdapter<EnterNewPinMessage.Reader.Card>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inoperative", "deactivated",
      "retryCounter")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "inoperative")

  /**
   * retryCounter is read through Moshi's Int adapter, so a JSON number that is not a whole value
   * in int range fails rather than being rounded.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "retryCounter")

  /**
   * A capacity of 52 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("EnterNewPinMessage.Reader.Card").append(')')
  }

  override fun fromJson(reader: JsonReader): EnterNewPinMessage.Reader.Card {
    var inoperative: Boolean? = null
    var deactivated: Boolean? = null
    // Null here means the key has not been read; the Card constructor call below turns any
    // remaining null into a missingProperty error.
    var retryCounter: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // inoperative
          inoperative = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inoperative",
              "inoperative", reader)
        }
        1 -> {
          // deactivated
          deactivated = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deactivated",
              "deactivated", reader)
        }
        2 -> {
          // retryCounter
          retryCounter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCounter",
              "retryCounter", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnterNewPinMessage.Reader.Card(
        inoperative = inoperative ?: throw Util.missingProperty("inoperative", "inoperative",
            reader),
        deactivated = deactivated ?: throw Util.missingProperty("deactivated", "deactivated",
            reader),
        retryCounter = retryCounter ?: throw Util.missingProperty("retryCounter", "retryCounter",
            reader)
    )
  }

  /**
   * Writes the three keys in a fixed order; the counter is written as the stored int with no range
   * check.
   */
  override fun toJson(writer: JsonWriter, value: EnterNewPinMessage.Reader.Card?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inoperative")
    booleanAdapter.toJson(writer, value.inoperative)
    writer.name("deactivated")
    booleanAdapter.toJson(writer, value.deactivated)
    writer.name("retryCounter")
    intAdapter.toJson(writer, value.retryCounter)
    writer.endObject()
  }
}
