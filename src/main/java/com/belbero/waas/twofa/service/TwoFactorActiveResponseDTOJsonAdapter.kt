/*
 * Converts the one-field JSON object {"active": ...} to and from TwoFactorActiveResponseDTO with
 * Moshi, passing the boolean itself to Moshi's Boolean adapter. Reading rejects a null or missing
 * "active" and skips every other key.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class TwoFactorActiveResponseDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TwoFactorActiveResponseDTO>() {
  /**
   * selectName returns index 0 of this options table for "active" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("active")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "active")

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("TwoFactorActiveResponseDTO").append(')') }

  override fun fromJson(reader: JsonReader): TwoFactorActiveResponseDTO {
    // Stays null until "active" is read, so a null here after endObject means the key was missing,
    // and missingProperty throws.
    var active: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unknown key's value so the loop lines up on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TwoFactorActiveResponseDTO(
        active = active ?: throw Util.missingProperty("active", "active", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TwoFactorActiveResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
