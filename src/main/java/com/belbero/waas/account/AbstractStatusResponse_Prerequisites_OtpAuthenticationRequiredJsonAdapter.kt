/*
 * Converts the OtpAuthenticationRequired prerequisite to and from a JSON object with six keys:
 * status, actions, login_session and three boolean flags. fromJson scans the object in any key
 * order, keeps each decoded value in a nullable local and skips keys outside the options table. It
 * builds the instance only after the object closes and all six values are present and non-null.
 * toJson writes the six keys in a fixed order through the same adapters. The three flags share one
 * Boolean adapter.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class
    AbstractStatusResponse_Prerequisites_OtpAuthenticationRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired>() {
  // Indices follow this order: "status" 0 through "qrAuthFlow" 5. selectName gives -1 for anything
  // else, and the branches below depend on these positions.
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session", "registrationEnabled", "twofaaasRegistrationEnabled", "qrAuthFlow")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java, Action::class.java),
      emptySet(), "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  // This single Boolean adapter serves registrationEnabled, twofaaasRegistrationEnabled and
  // qrAuthFlow. The name argument is only a label for the lookup.
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "registrationEnabled")

  public override fun toString(): String =
      buildString(84) {
          append("GeneratedJsonAdapter").append('(').append("AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired").append(')')
      }

  public override fun
      fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var registrationEnabled: Boolean? = null
    var twoFaRegistrationEnabled: Boolean? = null
    var qrAuthFlow: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key outside the table is dropped together with its value, however deeply nested, so
          // the next hasNext check sees the following key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null JSON value for a known key throws immediately. Absent keys are handled later,
          // at construction.
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        1 -> {
          actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
              "actions", reader)
        }
        2 -> {
          loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
              "login_session", reader)
        }
        3 -> {
          registrationEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("registrationEnabled", "registrationEnabled", reader)
        }
        4 -> {
          // Index 4 reads wire key "twofaaasRegistrationEnabled" into twoFaRegistrationEnabled;
          // error messages name both spellings.
          twoFaRegistrationEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("twoFaRegistrationEnabled", "twofaaasRegistrationEnabled",
              reader)
        }
        5 -> {
          qrAuthFlow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrAuthFlow",
              "qrAuthFlow", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Every local must have been set by now. Any key missing from the input, for example
    // "qrAuthFlow", leaves its local null and raises missingProperty, so no partial instance
    // escapes.
    return AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader),
        registrationEnabled = registrationEnabled ?: throw
            Util.missingProperty("registrationEnabled", "registrationEnabled", reader),
        twoFaRegistrationEnabled = twoFaRegistrationEnabled ?: throw
            Util.missingProperty("twoFaRegistrationEnabled", "twofaaasRegistrationEnabled",
            reader),
        qrAuthFlow = qrAuthFlow ?: throw Util.missingProperty("qrAuthFlow", "qrAuthFlow", reader)
    )
  }

  public override fun
      toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.OtpAuthenticationRequired?) {
    // A bare null throws. Callers needing JSON null must wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and the two renamed properties use
    // their wire spellings, so fromJson can read the output back unchanged.
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("registrationEnabled")
    booleanAdapter.toJson(writer, value_.registrationEnabled)
    writer.name("twofaaasRegistrationEnabled")
    booleanAdapter.toJson(writer, value_.twoFaRegistrationEnabled)
    writer.name("qrAuthFlow")
    booleanAdapter.toJson(writer, value_.qrAuthFlow)
    writer.endObject()
  }
}
