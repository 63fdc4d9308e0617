/*
 * Converts a VerifiedDocumentMissing prerequisite to and from a JSON object through Moshi delegate
 * adapters. Four properties are required: status, actions, login_session and options.
 * pendingAttributeChecks is optional. The name table is a field called options, while fromJson
 * also keeps a local variable named options, so the table is reached through this.options. toJson
 * writes all five keys in table order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_Prerequisites_VerifiedDocumentMissingJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing>() {

  /**
   * "options" appears both as a JSON key in this table and as the name of this field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session",
      "options", "pendingAttributeChecks")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * The adapter is non-nullable, so the options list must be present and must not be JSON null.
   */
  private val listOfIdentMethodOptionDTOAdapter: JsonAdapter<List<IdentMethodOptionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IdentMethodOptionDTO::class.java),
      emptySet(), "options")

  /**
   * The adapter is nullable, so an absent key and an explicit null both leave
   * pendingAttributeChecks null.
   */
  private val nullableListOfPendingAttributeCheckDTOAdapter:
      JsonAdapter<List<PendingAttributeCheckDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PendingAttributeCheckDTO::class.java),
      emptySet(), "pendingAttributeChecks")

  override fun toString(): String = buildString(82) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing").append(')')
  }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var options: List<IdentMethodOptionDTO>? = null
    var pendingAttributeChecks: List<PendingAttributeCheckDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The local variable options declared above shadows the field. Without this., the argument
      // would be the local list rather than the JsonReader.Options table.
      when (reader.selectName(this.options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
            "login_session", reader)
        // Errors for this key name the property "options_" and the JSON key "options".
        3 -> options = listOfIdentMethodOptionDTOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("options_", "options", reader)

        // There is no null check here, unlike the four required keys.
        4 -> pendingAttributeChecks = nullableListOfPendingAttributeCheckDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are reported here, after the object is closed. For example, a payload
    // missing only "options" throws missingProperty("options_", "options").
    return AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        options = options ?: throw Util.missingProperty("options_", "options", reader),
        pendingAttributeChecks = pendingAttributeChecks
    )
  }


  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.VerifiedDocumentMissing?) {
    // A null value is rejected. Callers that need null output must wrap the adapter with
    // nullSafe().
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
    listOfIdentMethodOptionDTOAdapter.toJson(writer, value_.options)
    // The name is written even when the list is null. Whether the pair appears in the output
    // depends on the writer's null-serialization setting.
    writer.name("pendingAttributeChecks")
    nullableListOfPendingAttributeCheckDTOAdapter.toJson(writer, value_.pendingAttributeChecks)
    writer.endObject()
  }
}
