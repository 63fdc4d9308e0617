/*
 * Converts a UserMigrationRequired prerequisite to and from a JSON object through Moshi delegate
 * adapters. Its name table starts with login_session, and a single String adapter serves both
 * loginSession and requestUrl. All four properties are required. fromJson gathers the values first
 * and checks for missing ones after endObject. toJson writes the keys in table order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_Prerequisites_UserMigrationRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.UserMigrationRequired>() {

  /**
   * This order puts login_session at index 0, unlike the sibling adapters where status comes
   * first. The branches in fromJson follow this file's own order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status",
      "actions", "userMigrationRequestUrl")

  /**
   * Two properties share this adapter. The "loginSession" label is only the name passed when the
   * adapter is looked up.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  /**
   * 80 is the exact length: 21 for the prefix, 58 for the class path, and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(80) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.UserMigrationRequired").append(')')
  }


  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.UserMigrationRequired {
    var loginSession: String? = null
    var status: Status? = null
    var actions: List<Action>? = null
    var requestUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
            "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        2 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        // The requestUrl property is read from the JSON key userMigrationRequestUrl. Error
        // messages report both names.
        3 -> requestUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestUrl",
            "userMigrationRequestUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing properties are detected here, in constructor-argument order. A duplicate key keeps
    // the last value read.
    return AbstractStatusResponse.Prerequisites.UserMigrationRequired(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        requestUrl = requestUrl ?: throw Util.missingProperty("requestUrl",
            "userMigrationRequestUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.UserMigrationRequired?) {
    // A null value is rejected. Callers that need null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    listOfActionAdapter.toJson(writer, value_.actions)
    // Writing the key under userMigrationRequestUrl mirrors index 3 of the name table, so output
    // from toJson can be read back by fromJson.
    writer.name("userMigrationRequestUrl")
    stringAdapter.toJson(writer, value_.requestUrl)
    writer.endObject()
  }
}
