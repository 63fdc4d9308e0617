/*
 * Reads and writes a RegisterRequest as a JSON object with six string fields, all through one
 * shared String adapter. fromJson accepts the keys in any order and ignores unknown ones. It
 * throws on an explicit null straight away and on any absent key once the object has closed.
 * toJson always writes all six keys in the order the constructor declares them.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterRequest>() {
  /**
   * Positions 0 to 5 in this list are the values selectName returns, and they match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_session", "email",
      "firstName", "lastName", "dateOfBirth", "healthInsuranceNumber")

  /**
   * The same String adapter is reused for every field, not only loginSession.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * The capacity 37 is the exact length of the result: 21 for the prefix, 15 for the class name
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RegisterRequest").append(')') }

  override fun fromJson(reader: JsonReader): RegisterRequest {
    var loginSession: String? = null
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var dateOfBirth: String? = null
    var healthInsuranceNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // Each error passes both the Kotlin name and the JSON name, such as loginSession and
          // login_session, so the message can point to either.
          0 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession",
              "login_session", reader)

          1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)

          2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "firstName", reader)

          3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "lastName", reader)

          4 -> dateOfBirth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateOfBirth",
              "dateOfBirth", reader)

          5 -> healthInsuranceNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthInsuranceNumber",
              "healthInsuranceNumber", reader)

          -1 -> {
          	// Unknown name, skip it.
          	reader.skipName()
          	// skipValue also skips nested objects and arrays whole, so an unknown key never leaves
          	// the reader in the middle of a value.
          	reader.skipValue()
          }
      }
    }
    reader.endObject()
    // missingProperty is reached only for a key that never appeared, because a null value has
    // already thrown inside the loop.
    return RegisterRequest(
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
        dateOfBirth = dateOfBirth ?: throw Util.missingProperty("dateOfBirth", "dateOfBirth",
            reader),
        healthInsuranceNumber = healthInsuranceNumber ?: throw Util.missingProperty("healthInsuranceNumber",
            "healthInsuranceNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RegisterRequest?) {
    // A null value is refused; callers that need null must wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("dateOfBirth")
    stringAdapter.toJson(writer, value_.dateOfBirth)
    writer.name("healthInsuranceNumber")
    stringAdapter.toJson(writer, value_.healthInsuranceNumber)
    writer.endObject()
  }
}
