/*
 * Reads and writes AuthIdResponseDTO as a JSON object with a single "authId" key, using Moshi's
 * streaming API. fromJson collects the value in a local variable and builds the DTO only after
 * endObject. An absent or null authId therefore raises a Moshi error rather than producing a
 * partial object.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DeprecatedCallableAddReplaceWith")
public class AuthIdResponseDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AuthIdResponseDTO>() {
  /**
   * selectName returns 0 for "authId" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("authId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "authId")

  public override fun fromJson(reader: JsonReader): AuthIdResponseDTO {
    reader.beginObject()
    var authId: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // .authId is required and non-null
          authId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("authId", "authId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // authId is still null here only when the key never appeared; a repeated key keeps its last
    // value.
    return AuthIdResponseDTO(
        authId = authId ?: throw Util.missingProperty("authId", "authId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AuthIdResponseDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authId")
    stringAdapter.toJson(writer, value_.authId)
    writer.endObject()
  }

  /**
   * 39 is exactly the length of "GeneratedJsonAdapter(AuthIdResponseDTO)".
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AuthIdResponseDTO").append(')')
    }
}
