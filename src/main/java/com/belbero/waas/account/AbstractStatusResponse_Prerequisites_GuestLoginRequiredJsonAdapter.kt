/*
 * Converts the GuestLoginRequired prerequisite to and from a JSON object with seven keys. Each
 * value is handed to a Moshi adapter that is fetched once when the adapter is built. fromJson
 * reads the object key by key, matches each name against the options table and keeps every decoded
 * value in a nullable local. It builds the instance only after endObject, so every key must have
 * appeared with a non-null value. toJson writes the same seven keys in a fixed order through the
 * same adapters.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_GuestLoginRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.GuestLoginRequired>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * below switch on, so reordering names means renumbering branches; for example "qrAuthFlow"
   * yields 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session", "registrationEnabled", "twofaaasRegistrationEnabled", "qrAuthFlow",
      "options")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java, Action::class.java),
      emptySet(), "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  /**
   * One Boolean adapter reads and writes registrationEnabled, twofaaasRegistrationEnabled and
   * qrAuthFlow. The name passed here is only a label for the lookup.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "registrationEnabled")

  private val listOfGuestLoginOptionDTOAdapter:
      JsonAdapter<List<GuestLoginOptionDTO>> =
      moshi.adapter<List<GuestLoginOptionDTO>>(Types.newParameterizedType(List::class.java,
      GuestLoginOptionDTO::class.java), emptySet(), "options")

  public override fun toString(): String =
      buildString(77) {
          append("GeneratedJsonAdapter").append('(').append("AbstractStatusResponse.Prerequisites.GuestLoginRequired").append(')')
      }

  public override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.GuestLoginRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var registrationEnabled: Boolean? = null
    var twoFaRegistrationEnabled: Boolean? = null
    var qrAuthFlow: Boolean? = null
    // The trailing underscore keeps this local distinct from the options table that selectName
    // uses.
    var options_: List<GuestLoginOptionDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in the table return -1. Both the name and the value are consumed so the
          // reader lands on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a known key fails at once through unexpectedNull rather than
          // counting as absent.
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
          // JSON key and property differ here: index 4 reads "twofaaasRegistrationEnabled" into
          // twoFaRegistrationEnabled.
          twoFaRegistrationEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("twoFaRegistrationEnabled", "twofaaasRegistrationEnabled",
              reader)
        }
        5 -> {
          qrAuthFlow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrAuthFlow",
              "qrAuthFlow", reader)
        }
        6 -> {
          options_ = listOfGuestLoginOptionDTOAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("options_", "options", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This is reached only after the whole object is read. Any key never seen leaves its local
    // null, and missingProperty raises an error that names both the property and the JSON key,
    // e.g. loginSession and "login_session".
    return AbstractStatusResponse.Prerequisites.GuestLoginRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader),
        registrationEnabled = registrationEnabled ?: throw
            Util.missingProperty("registrationEnabled", "registrationEnabled", reader),
        twoFaRegistrationEnabled = twoFaRegistrationEnabled ?: throw
            Util.missingProperty("twoFaRegistrationEnabled", "twofaaasRegistrationEnabled",
            reader),
        qrAuthFlow = qrAuthFlow ?: throw Util.missingProperty("qrAuthFlow", "qrAuthFlow", reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  public override fun
      toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.GuestLoginRequired?) {
    // A null value is rejected instead of being written as JSON null; callers wanting null output
    // must wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys follow the options order, with loginSession written as "login_session" and
    // twoFaRegistrationEnabled as "twofaaasRegistrationEnabled", so fromJson can read the output
    // back.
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
    writer.name("options")
    listOfGuestLoginOptionDTOAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
