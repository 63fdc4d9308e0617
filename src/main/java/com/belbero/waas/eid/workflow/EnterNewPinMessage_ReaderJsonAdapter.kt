/*
 * Reads and writes EnterNewPinMessage.Reader as a JSON object with five keys, handing the string,
 * the three flags and the nested card to adapters taken from Moshi at construction. Every field is
 * required. A JSON null for a known key fails at once, and a key missing from the object fails
 * after the object ends, when the constructor arguments are checked. Unknown keys are skipped, and
 * a repeated key keeps its last value.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnterNewPinMessage_ReaderJsonAdapter (
  moshi: Moshi
) : JsonAdapter<EnterNewPinMessage.Reader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "insertable", "attached",
      "keypad", "card")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * One Boolean adapter is shared by insertable, attached and keypad.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "insertable")

  private val cardAdapter: JsonAdapter<EnterNewPinMessage.Reader.Card> =
      moshi.adapter(EnterNewPinMessage.Reader.Card::class.java, emptySet(), "card")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("EnterNewPinMessage.Reader").append(')')
  }

  override fun fromJson(reader: JsonReader): EnterNewPinMessage.Reader {
    var name: String? = null
    // Nullable locals let null stand for "not seen yet", which the missingProperty checks in the
    // constructor call rely on.
    var insertable: Boolean? = null
    var attached: Boolean? = null
    var keypad: Boolean? = null
    var card: EnterNewPinMessage.Reader.Card? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          // insertable
          insertable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("insertable",
              "insertable", reader)
        }
        2 -> {
          // attached
          attached = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attached",
              "attached", reader)
        }
        3 -> {
          // keypad
          keypad = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keypad", "keypad",
              reader)
        }
        4 -> {
          // card
          card = cardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("card", "card", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName followed by skipValue drops both the unknown key and its whole value, nested
          // objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, name first and card last, so only the first absent field
    // is reported.
    return EnterNewPinMessage.Reader(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        insertable = insertable ?: throw Util.missingProperty("insertable", "insertable", reader),
        attached = attached ?: throw Util.missingProperty("attached", "attached", reader),
        keypad = keypad ?: throw Util.missingProperty("keypad", "keypad", reader),
        card = card ?: throw Util.missingProperty("card", "card", reader)
    )
  }

  /**
   * Rejects a null value instead of writing a JSON null; all five keys are then written in
   * declaration order.
   */
  override fun toJson(writer: JsonWriter, value: EnterNewPinMessage.Reader?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("insertable")
    booleanAdapter.toJson(writer, value.insertable)
    writer.name("attached")
    booleanAdapter.toJson(writer, value.attached)
    writer.name("keypad")
    booleanAdapter.toJson(writer, value.keypad)
    writer.name("card")
    cardAdapter.toJson(writer, value.card)
    writer.endObject()
  }
}
