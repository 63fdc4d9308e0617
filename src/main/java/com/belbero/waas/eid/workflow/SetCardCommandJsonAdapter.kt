/*
 * Converts SetCardCommand to and from a JSON object with keys "cmd" and "name", reading both
 * through one String adapter that rejects JSON null. fromJson accepts the keys in any order and
 * skips unknown ones. It uses mask0 to record whether cmd was present, then either calls the
 * constructor directly or, when cmd is absent, calls the Kotlin defaults constructor found by
 * reflection and cached in constructorRef. toJson always writes both keys, cmd first.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetCardCommandJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetCardCommand>() {
  /**
   * The order here fixes the indices selectName returns: 0 for "cmd", 1 for "name" and -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cmd", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cmd")

  @Volatile
  private var constructorRef: Constructor<SetCardCommand>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SetCardCommand").append(')')
  }

  override fun fromJson(reader: JsonReader): SetCardCommand {
    var cmd: String? = null
    var name: String? = null
    // A set bit tells the defaults constructor to use that parameter's default; only bit 0, for
    // cmd, is ever cleared, because a missing name throws instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cmd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd", "cmd", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":"Y"} leaves mask0 at -1, so the reflective path runs and cmd takes its
    // default, while {"cmd":"X","name":"Y"} gives 0xfffffffe and the direct call.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SetCardCommand(
        cmd = cmd!!,
        name = name ?: throw Util.missingProperty("name", "name", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SetCardCommand> = this.constructorRef ?:
          SetCardCommand::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      localConstructor.newInstance(
          cmd,
          name ?: throw Util.missingProperty("name", "name", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SetCardCommand?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cmd")
    stringAdapter.toJson(writer, value_.cmd)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
