/*
 * Reads and writes an EgkAuthRequired prerequisite as a JSON object with status, actions and
 * login_session, each required and non-null. Three delegate adapters, obtained from Moshi at
 * construction, handle the field values, so this class only walks the object structure. Parsing
 * accepts the keys in any order and ignores extra keys. Serialization emits the three keys in a
 * fixed order and rejects a null root value.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_EgkAuthRequiredJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbstractStatusResponse.Prerequisites.EgkAuthRequired>() {
  /**
   * selectName yields 0 for status, 1 for actions and 2 for login_session, matching the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * 74 = 21-character prefix + 52-character class name + the closing parenthesis.
   */
  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.EgkAuthRequired").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.EgkAuthRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "loginSession", "login_session", reader)
      }
    }
    reader.endObject()
    // All three fields are checked only after endObject, so a missing key is reported only once
    // the whole object has been read.
    return AbstractStatusResponse.Prerequisites.EgkAuthRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.EgkAuthRequired?) {
    // A null root value cannot be written by this adapter, so callers that may pass null must use
    // the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.endObject()
  }
}
