/*
 * Turns JSON objects with "msg", "error" and "reader" keys into EnterNewPinMessage values and
 * back, handing each field's value to a per-type adapter taken from the Moshi instance at
 * construction. fromJson records in a bit mask which defaultable fields appeared. It then calls
 * the constructor directly, or, when any default is needed, a cached reflective constructor that
 * fills in the gaps. toJson always writes all three keys in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnterNewPinMessageJsonAdapter (
  moshi: Moshi
) : JsonAdapter<EnterNewPinMessage>() {
  /**
   * selectName returns the index of the matching key here (0 msg, 1 error, 2 reader), or -1 for
   * anything else, so this order must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msg", "error", "reader")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  private val readerAdapter: JsonAdapter<EnterNewPinMessage.Reader> =
      moshi.adapter(EnterNewPinMessage.Reader::class.java, emptySet(), "reader")

  @Volatile
  private var constructorRef: Constructor<EnterNewPinMessage>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EnterNewPinMessage").append(')')
  }

  override fun fromJson(reader: JsonReader): EnterNewPinMessage {
    var msg: String? = null
    var error: String? = null
    var readerPrimary: EnterNewPinMessage.Reader? = null
    // Starts with every bit set; clearing bit 0 marks msg as read and clearing bit 1 marks error.
    // For example, if only error is present the mask ends as 0xfffffffd, so msg's bit stays set
    // and the reflective default path is taken.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // msg
          msg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg", "msg", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // error
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // reader
          readerPrimary = readerAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("reader_", "reader", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when both bits were cleared, so msg!! below cannot fail: bit 0 is cleared only
    // after a non-null msg was stored.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return EnterNewPinMessage(
        msg = msg!!,
        error = error,
        reader = readerPrimary ?: throw Util.missingProperty("reader_", "reader", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:EnterNewPinMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          EnterNewPinMessage.Reader::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          msg, // msg
          error, // error
          readerPrimary ?: throw Util.missingProperty("reader_", "reader", reader), // reader
          mask0, // mask0
          /*DefaultConstructorMarker*/ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: EnterNewPinMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("reader")
    readerAdapter.toJson(writer, value.reader)
    writer.endObject()
  }
}
