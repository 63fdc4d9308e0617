/*
 * Converts the JSON object for the authentication-method-required prerequisite to and from
 * AbstractStatusResponse.Prerequisites.AuthentMethodRequired with Moshi. The constructor asks the
 * Moshi instance for one delegate adapter per property, and both fromJson and toJson pass each
 * field through those delegates. fromJson finds each key by its index in the options table, so the
 * table order and the when branches must stay in step. All four properties are required, and none
 * of them may be JSON null.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName", "DEPRECATION")
class AbstractStatusResponse_Prerequisites_AuthentMethodRequiredJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.Prerequisites.AuthentMethodRequired>() {
  /**
   * Key table for selectName. Index 0 is status, 1 is actions, 2 is login_session and 3 is
   * options. Reordering it without renumbering the when branches would put values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session",
      "options")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  /**
   * The last argument is the Kotlin property name, not the JSON key login_session; Moshi uses it
   * only when it reports a problem with this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  private val listOfAuthentMethodOptionDTOAdapter: JsonAdapter<List<AuthentMethodOptionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AuthentMethodOptionDTO::class.java),
      emptySet(), "options")

  /**
   * Capacity 80 is the exact result length: 21 characters for the prefix, 58 for the type name and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(80) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.AuthentMethodRequired").append(')') }

  public override fun fromJson(reader: JsonReader):
      AbstractStatusResponse.Prerequisites.AuthentMethodRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    // Named options_ so this local, which holds the value of the JSON options key, stays distinct
    // from the options key table passed to selectName.
    var options_: List<AuthentMethodOptionDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // When a key appears twice, it is read twice and the later value replaces the earlier one.
      when (reader.selectName(this.options)) {
        0 -> status = this.statusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> actions = this.listOfActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actions", "actions", reader)
        2 -> loginSession = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("loginSession", "login_session", reader)
        3 -> options_ = this.listOfAuthentMethodOptionDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only after the whole object has been read, in argument order, so an
    // empty object {} fails on status first.
    return AbstractStatusResponse.Prerequisites.AuthentMethodRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.AuthentMethodRequired?) {
    // A null value is rejected here rather than written as JSON null; callers that need null must
    // use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    this.statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    this.listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    this.stringAdapter.toJson(writer, value_.loginSession)
    writer.name("options")
    this.listOfAuthentMethodOptionDTOAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
