/*
 * Converts the NfaMissing prerequisite to and from a JSON object of status, actions and
 * login_session. fromJson collects values into nullable locals while scanning the object, skipping
 * keys it does not know. It constructs the result only after endObject, once all three are
 * present. toJson writes the same keys back in a fixed order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AbstractStatusResponse_Prerequisites_NfaMissingJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Prerequisites.NfaMissing>() {
  /**
   * The order of names fixes the indices 0 to 2 used by the when below; an unmatched key gives -1.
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
      buildString(69) {
          append("GeneratedJsonAdapter").append('(').append("AbstractStatusResponse.Prerequisites.NfaMissing").append(')')
      }

  public override fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.NfaMissing {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    reader.beginObject()
    // Keys may arrive in any order. If one is repeated, the later value replaces the earlier.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Unlike a missing key, an explicit null is caught here, while reading the value.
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
        else -> {
        }
      }
    }
    reader.endObject()
    // Each property falls back to missingProperty, so an object lacking any of the three keys,
    // e.g. {} or one without "actions", throws instead of returning.
    return AbstractStatusResponse.Prerequisites.NfaMissing(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader)
    )
  }

  public override fun
      toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.NfaMissing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    listOfActionAdapter.toJson(writer, value_.actions)
    // "login_session" is written in snake case to match the key fromJson expects.
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.endObject()
  }
}
