/*
 * Converts a DocumentUpgradeRequired prerequisite to and from a JSON object with the keys status,
 * actions, login_session and options, all of which must be present and non-null. The constructor
 * gets one delegate adapter per field type from the Moshi instance, and both fromJson and toJson
 * pass each field value through its delegate. fromJson collects the fields into nullable locals in
 * whatever order they arrive and skips unknown keys. It builds the object only after the whole
 * JSON object is consumed. toJson always writes the four keys in one fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_DocumentUpgradeRequiredJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches 0 to
   * 3 in fromJson depend on this order. Note that login_session is the JSON name for the
   * loginSession property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session", "options")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  private val listOfIdentMethodOptionDTOAdapter:
      JsonAdapter<List<IdentMethodOptionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IdentMethodOptionDTO::class.java),
      emptySet(), "options")

  /**
   * The capacity 82 is the exact length of the result: 21 characters for the prefix, 60 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(82) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    // The trailing underscore keeps this local apart from the options field that selectName reads.
    var options_: List<IdentMethodOptionDTO>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is read twice and the later value overwrites the earlier one.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected at once, with the reader's path in the error, instead
        // of being treated as an absent key.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "loginSession", "login_session", reader)
        3 -> options_ = listOfIdentMethodOptionDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
      }
    }
    reader.endObject()
    // Any field still null here never appeared in the object, so construction fails with a
    // missing-property error that names both the property and its JSON key.
    return AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.DocumentUpgradeRequired?) {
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
    writer.name("options")
    // Writing the key before the value is required by JsonWriter; the nested list adapter then
    // writes a JSON array.
    listOfIdentMethodOptionDTOAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
