/*
 * Converts AbstractStatusResponse.GuestConsentRequired to and from a JSON object with the keys
 * login_session, status and claims. claims is a JSON array of strings. fromJson sends each known
 * key, by its index in options, to the String, Status or List<String> delegate from Moshi, and
 * skips unknown keys. All three keys are required and are checked after endObject. toJson writes
 * them back in the same order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_GuestConsentRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.GuestConsentRequired>() {

  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status",
      "claims")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  /**
   * The element type is passed with Types.newParameterizedType. With List::class.java alone, Moshi
   * would not know that the elements are strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "claims")

  /**
   * The capacity of 65 is 21 + 43 + 1, the exact length of the built string.
   */
  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.GuestConsentRequired")
      .append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.GuestConsentRequired {
    var loginSession: String? = null
    var status: Status? = null
    var claims: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        // A JSON null for the whole claims value throws here. An empty array [] is accepted and
        // gives an empty list.
        2 -> claims = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("claims", "claims", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AbstractStatusResponse.GuestConsentRequired(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        claims = claims ?: throw Util.missingProperty("claims", "claims", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.GuestConsentRequired?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("claims")
    // The list delegate writes claims as a JSON array in list order.
    listOfStringAdapter.toJson(writer, value_.claims)
    writer.endObject()
  }
}
