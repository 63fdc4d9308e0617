/*
 * Reads and writes SetPinCommand as a JSON object with keys "cmd" and "value". cmd goes through a
 * non-null String adapter, and value goes through a nullable one. While reading, each recognised
 * key clears its own bit in mask0. When both keys appear, the constructor is called directly;
 * otherwise the remaining set bits make the reflective defaults constructor fill in the missing
 * fields. Unknown keys are skipped, and toJson always emits both keys in a fixed order.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetPinCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetPinCommand>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cmd", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cmd")

  /**
   * Using a nullable adapter for "value" lets a JSON null through without throwing, unlike "cmd".
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<SetPinCommand>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SetPinCommand").append(')')
  }

  override fun fromJson(reader: JsonReader): SetPinCommand {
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
    // Example: an object with only "cmd" gives mask0 0xfffffffe, so bit 1 stays set and the
    // defaults constructor supplies value's default of null.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SetPinCommand(
        cmd = cmd!!,
        value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SetPinCommand> = this.constructorRef ?:
          SetPinCommand::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The Constructor is stored after the first lookup; if two threads race here, each
              // only repeats the lookup and stores an equal Constructor.
              this.constructorRef = it
          }
      // The trailing arguments are the bitmask of parameters that should use defaults and the null
      // marker slot that the defaults constructor requires.
      localConstructor.newInstance(
          cmd,
          value,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SetPinCommand?) {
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
