/*
 * Serializes an EmailVerificationRequired prerequisite as a JSON object with status, actions,
 * login_session and email, and parses it back. All four keys are required, and none may be null.
 * Delegate adapters for the field types come from Moshi at construction, and one string adapter is
 * shared by the two string fields. fromJson accepts the keys in any order and skips unknown ones,
 * then checks that all four were seen. toJson writes them in fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_EmailVerificationRequiredJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbstractStatusResponse.Prerequisites.EmailVerificationRequired>() {
  /**
   * email sits at index 3, so fromJson's branch 3 handles it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session", "email")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  /**
   * This single adapter serves both loginSession and email, because both are plain strings with no
   * qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * The capacity 84 is 21 characters of prefix, 62 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(84) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.EmailVerificationRequired").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.EmailVerificationRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var email: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
            "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "loginSession", "login_session", reader)
        // A null email fails here, and the error names email as both the property and the JSON
        // key.
        3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
      }
    }
    reader.endObject()
    // Construction fails if any of the four keys was absent; the fields are checked in argument
    // order, so the first missing one is reported.
    return AbstractStatusResponse.Prerequisites.EmailVerificationRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.EmailVerificationRequired?) {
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
    // email is written last, through the same string adapter used for login_session.
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
