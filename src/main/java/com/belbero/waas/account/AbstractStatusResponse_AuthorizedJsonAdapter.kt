/*
 * Converts AbstractStatusResponse.Authorized to and from one JSON object with the keys
 * login_session, status, belbero-access-token and belbero-refresh-token. fromJson reads the object
 * in one pass. It sends each known key, by its index in options, to a delegate adapter taken from
 * the Moshi instance, and skips all other keys. It builds the result only after endObject. toJson
 * writes the same four keys in a fixed order through the same delegates.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_AuthorizedJsonAdapter(moshi: Moshi) : JsonAdapter<AbstractStatusResponse.Authorized>() {

  /**
   * The order of these names sets the index that selectName returns: login_session is 0 and
   * belbero-refresh-token is 3. Reordering this list without also changing the when branches in
   * fromJson would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status",
      "belbero-access-token", "belbero-refresh-token")

  /**
   * This one String adapter reads and writes the session and both tokens.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  /**
   * The capacity of 55 is the exact length of the result: 21 characters of prefix, 33 for the type
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Authorized").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Authorized {
    var loginSession: String? = null
    var status: Status? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value replaces the earlier one. An explicit JSON null
      // for any of these keys throws at once, so null is never treated as absent.
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        2 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "belbero-access-token", reader)
        3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "belbero-refresh-token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only after the whole object has been read. So an object without
    // belbero-refresh-token parses fully and then fails here, and the error names both the
    // property and the JSON key.
    return AbstractStatusResponse.Authorized(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken",
            "belbero-access-token", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
            "belbero-refresh-token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Authorized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("belbero-access-token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("belbero-refresh-token")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
