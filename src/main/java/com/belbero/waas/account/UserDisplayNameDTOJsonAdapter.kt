/*
 * Converts a UserDisplayNameDTO to and from a JSON object with the string keys firstName and
 * lastName. fromJson collects each key into a nullable local, skips unknown keys, and builds the
 * DTO only after the object closes. A missing or null key therefore fails with a Moshi exception
 * rather than producing a partial object. toJson writes both keys in a fixed order through the one
 * String adapter.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserDisplayNameDTO].
 */
public class UserDisplayNameDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UserDisplayNameDTO>() {
  /**
   * selectName returns the index of the matched name here, so 0 must stay firstName and 1 must
   * stay lastName to line up with the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  /**
   * The capacity of 40 is the exact label length: 21 for the prefix, 18 for the type name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UserDisplayNameDTO").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserDisplayNameDTO {
    var firstName: String? = null
    var lastName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice in the input, it is read again and the later value replaces the
      // earlier one.
      when (reader.selectName(options)) {
        0 -> firstName = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstName", "firstName", reader)
        1 -> lastName = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastName", "lastName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence can only be known once the object has ended, so it is checked here. A key that was
    // present with an explicit JSON null has already failed above through unexpectedNull.
    return UserDisplayNameDTO(
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: UserDisplayNameDTO?) {
    // A null DTO is rejected instead of being written as JSON null, so callers with nullable
    // values need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    this.stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    this.stringAdapter.toJson(writer, value_.lastName)
    writer.endObject()
  }
}
