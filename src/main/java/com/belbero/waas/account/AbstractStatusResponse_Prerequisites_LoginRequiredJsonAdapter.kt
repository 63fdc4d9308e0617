/*
 * Converts the LoginRequired prerequisite to and from a JSON object holding status, actions and
 * login_session. fromJson gathers the three values into nullable locals while scanning keys in any
 * order, then builds the instance once the object closes. toJson emits the three keys in a fixed
 * order through the same adapters.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_LoginRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.LoginRequired>() {
  /**
   * selectName maps "status", "actions" and "login_session" to 0, 1 and 2. Any other key maps to
   * -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter<List<Action>>(Types.newParameterizedType(List::class.java, Action::class.java),
      emptySet(), "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  public override fun toString(): String =
      buildString(72) {
          append("GeneratedJsonAdapter").append('(').append("AbstractStatusResponse.Prerequisites.LoginRequired").append(')')
      }

  public override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.LoginRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values, including nested objects, are skipped whole so parsing
          // can continue.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        1 -> {
          actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
              "actions", reader)
        }
        2 -> {
          // The wire key "login_session" fills the loginSession property. A JSON null here throws
          // instead of leaving the field unset.
          loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
              "login_session", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All three keys are required: an absent one leaves its local null, and missingProperty throws
    // before any instance is built.
    return AbstractStatusResponse.Prerequisites.LoginRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader)
    )
  }

  public override fun
      toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.LoginRequired?) {
    // Nullable writes are allowed only through a nullSafe wrapper; a bare null throws here.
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
