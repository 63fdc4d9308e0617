/*
 * Serializes UserActivityRequest as a one-key JSON object under event and reads it back. fromJson
 * scans every name, decodes a matching event with the String adapter, and skips anything else. A
 * null value throws immediately, while a missing key throws after the object closes. toJson
 * refuses a null request and writes only the event key.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserActivityRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserActivityRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UserActivityRequest").append(')') }

  override fun fromJson(reader: JsonReader): UserActivityRequest {
    var event: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If event appears twice, the later value wins, because each match overwrites the local.
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserActivityRequest(
        event = event ?: throw Util.missingProperty("event", "event", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserActivityRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.endObject()
  }
}
