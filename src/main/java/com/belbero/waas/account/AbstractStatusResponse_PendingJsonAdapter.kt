/*
 * Converts AbstractStatusResponse.Pending to and from a JSON object. login_session and status are
 * required, and transactionId and interactionHash are optional. fromJson sends known keys, by
 * their index in options, to their delegates and skips unknown keys. Missing-key checks apply only
 * to the two required keys. toJson always goes through all four keys in a fixed order and passes
 * null optional values to the nullable delegate.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_PendingJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.Pending>() {

  /**
   * selectName returns 2 for transactionId and 3 for interactionHash. These indices must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status",
          "transactionId", "interactionHash")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  /**
   * This adapter is separate from stringAdapter. Reading a JSON null through it gives null and
   * does not throw, and this is what makes the two last keys optional.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "transactionId")

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Pending").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.Pending {
    var loginSession: String? = null
    var status: Status? = null
    var transactionId: String? = null
    var interactionHash: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        // No null check is made here. Both {"transactionId":null} and an object with no
        // transactionId key give a null transactionId.
        2 -> transactionId = nullableStringAdapter.fromJson(reader)
        3 -> interactionHash = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only loginSession and status are checked. For example, {"login_session":"a","status":…}
    // builds a Pending whose transactionId and interactionHash are both null.
    return AbstractStatusResponse.Pending(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        transactionId = transactionId,
        interactionHash = interactionHash)
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Pending?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    // When transactionId is null, the nullable delegate writes a JSON null. Whether the key then
    // appears in the output depends on the writer's serializeNulls setting.
    writer.name("transactionId")
    nullableStringAdapter.toJson(writer, value_.transactionId)
    writer.name("interactionHash")
    nullableStringAdapter.toJson(writer, value_.interactionHash)
    writer.endObject()
  }
}
