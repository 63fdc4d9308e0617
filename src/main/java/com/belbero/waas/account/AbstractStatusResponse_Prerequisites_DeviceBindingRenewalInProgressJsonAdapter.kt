/*
 * Maps the JSON for the device-binding-renewal-in-progress prerequisite onto
 * AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress and back. Unlike the sibling
 * prerequisites, it carries only status, actions and login_session, with no options list. Three
 * delegate adapters from the constructor do the per-field work for fromJson and toJson. Every
 * field is required and must not be null.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName", "DEPRECATION")
class AbstractStatusResponse_Prerequisites_DeviceBindingRenewalInProgressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress>() {
  /**
   * With no options entry, an incoming options key falls into the -1 branch and is dropped.
   * Round-tripping such an object therefore loses it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * 89 is 21 for the prefix, plus 67 for the type name, plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(89) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress").append(')') }

  public override fun fromJson(reader: JsonReader):
      AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.statusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> actions = this.listOfActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actions", "actions", reader)
        // loginSession must be a non-null string. JSON null here throws with both the Kotlin name
        // and the JSON key login_session.
        2 -> loginSession = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("loginSession", "login_session", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and then the value are skipped, in that order, so that the next hasNext call
          // sees the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // endObject has already run, so the error for a missing key reports the path after the whole
    // object.
    return AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.DeviceBindingRenewalInProgress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // toJson writes exactly the three keys read by fromJson, in table order.
    writer.beginObject()
    writer.name("status")
    this.statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    this.listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    this.stringAdapter.toJson(writer, value_.loginSession)
    writer.endObject()
  }
}
