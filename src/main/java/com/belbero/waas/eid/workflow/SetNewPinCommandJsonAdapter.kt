/*
 * Converts SetNewPinCommand to and from a JSON object with keys "cmd" and "value", where cmd must
 * be a non-null string and value may be null. fromJson clears one bit of mask0 for each known key
 * it sees. If both keys appeared, it builds the object directly. Otherwise it goes through the
 * cached reflective defaults constructor, so that absent fields take their declared defaults.
 * toJson writes both keys, including value when it is null.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetNewPinCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetNewPinCommand>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cmd", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cmd")

  /**
   * This adapter is separate so that an explicit JSON null for "value" is accepted, whereas
   * stringAdapter throws on null for "cmd".
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<SetNewPinCommand>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SetNewPinCommand").append(')')
  }

  override fun fromJson(reader: JsonReader): SetNewPinCommand {
    var cmd: String? = null
    var value: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cmd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd", "cmd", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit null, so {"value":null} passes null through as
          // given rather than falling back to the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared. Example: {"value":"1234"} gives 0xfffffffd,
    // so the reflective path runs and cmd becomes "SET_NEW_PIN".
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SetNewPinCommand(
        cmd = cmd!!,
        value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SetNewPinCommand> = this.constructorRef ?:
          SetNewPinCommand::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      localConstructor.newInstance(
          cmd,
          value,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SetNewPinCommand?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cmd")
    stringAdapter.toJson(writer, value_.cmd)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
