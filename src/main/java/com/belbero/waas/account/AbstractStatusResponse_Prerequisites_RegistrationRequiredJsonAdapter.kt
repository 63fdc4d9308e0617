/*
 * Converts a RegistrationRequired prerequisite to and from a JSON object with Moshi. Construction
 * looks up one delegate adapter per property type from the Moshi instance. fromJson matches each
 * key against a fixed name table, hands the value to the matching delegate, and builds the result
 * only after the object closes. toJson writes the four keys back in the same order. Only
 * loginSession has a JSON name ("login_session") that differs from its property name.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_Prerequisites_RegistrationRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.RegistrationRequired>() {

  /**
   * The position of each name is the index selectName returns, so the numbered branches in
   * fromJson depend on this order. Reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session",
      "loginHint")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * This adapter handles the same String type as stringAdapter but is declared nullable. That lets
   * a JSON null for loginHint pass through instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "loginHint")

  override fun toString(): String = buildString(79) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.RegistrationRequired").append(')')
  }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.RegistrationRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var loginHint: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails right here, at the offending value,
        // rather than later as a missing property.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
            "login_session", reader)
        // There is no null check, so an absent key and an explicit null both leave loginHint null.
        3 -> loginHint = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys that are absent are reported only now, after endObject. A duplicate key just
    // overwrites the earlier value. For example, {"status":…,"actions":[]} with no login_session
    // throws missingProperty for loginSession.
    return AbstractStatusResponse.Prerequisites.RegistrationRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        loginHint = loginHint
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.RegistrationRequired?) {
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
    // The loginHint name is written even when the value is null. Whether the pair appears in the
    // output then depends on the writer's null-serialization setting.
    writer.name("loginHint")
    nullableStringAdapter.toJson(writer, value_.loginHint)
    writer.endObject()
  }
}
