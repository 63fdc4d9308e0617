/*
 * Converts AbstractStatusResponse.Default to and from a JSON object with only the keys
 * login_session and status. fromJson reads known keys by their index in options, skips every other
 * key, and requires both keys before it builds the result. toJson writes those two keys in the
 * same order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_DefaultJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Default>() {

  /**
   * Only these two names are matched. Any other key, such as basket or claims, gets index -1 and
   * is skipped. A richer object therefore still parses as Default and loses those members.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  /**
   * The capacity of 52 is 21 + 30 + 1, the exact length of the built string.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Default").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Default {
    var loginSession: String? = null
    var status: Status? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required. An empty object {} fails on loginSession first, because that check
    // runs before the check on status.
    return AbstractStatusResponse.Default(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Default?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
