/*
 * Converts AbstractStatusResponse.ConsentRequired to and from a JSON object with the keys
 * login_session, status and basket. fromJson sends each known key, by its index in options, to its
 * delegate adapter and skips unknown keys. Once the object is closed, it fails on any required key
 * that never appeared. toJson writes the three keys in the same order as options.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_ConsentRequiredJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbstractStatusResponse.ConsentRequired>() {

  /**
   * selectName returns 0 for login_session, 1 for status and 2 for basket. These indices must
   * match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "status",
      "basket")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "loginSession")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter<Status>(Status::class.java,
      emptySet(), "status")

  /**
   * The BasketDTO adapter from Moshi reads and writes the whole nested basket value, so this
   * adapter never looks inside it.
   */
  private val basketDTOAdapter: JsonAdapter<BasketDTO> = moshi.adapter<BasketDTO>(BasketDTO::class.java,
      emptySet(), "basket")

  /**
   * The capacity of 60 is 21 + 38 + 1, the exact length of the built string.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.ConsentRequired").append(')') }

  override fun fromJson(reader: JsonReader): AbstractStatusResponse.ConsentRequired {
    var loginSession: String? = null
    var status: Status? = null
    var basket: BasketDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        // A JSON null for basket throws here. If the key is absent, the failure comes later, from
        // missingProperty.
        2 -> basket = basketDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("basket", "basket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AbstractStatusResponse.ConsentRequired(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        basket = basket ?: throw Util.missingProperty("basket", "basket", reader)
    )
  }

  /**
   * Writing a null value throws. A caller that needs to emit JSON null must use nullSafe() on this
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.ConsentRequired?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("basket")
    basketDTOAdapter.toJson(writer, value_.basket)
    writer.endObject()
  }
}
