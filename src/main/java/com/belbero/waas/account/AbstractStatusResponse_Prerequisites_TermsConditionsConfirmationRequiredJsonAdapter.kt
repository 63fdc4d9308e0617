/*
 * Reads and writes a TermsConditionsConfirmationRequired prerequisite as a JSON object through
 * Moshi delegate adapters. All four properties are required, including terms_and_conditions, which
 * a nested TermsAndConditionsDTO adapter decodes. fromJson collects values into local nullable
 * variables while scanning keys and validates them only after endObject. toJson emits the keys in
 * the same order as the name table.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AbstractStatusResponse_Prerequisites_TermsConditionsConfirmationRequiredJsonAdapter(moshi: Moshi) : JsonAdapter<AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired>() {
  
  /**
   * Positions 0 to 3 correspond to the branches in fromJson. The payload must use these JSON
   * names, not the Kotlin property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions",
      "login_session", "terms_and_conditions")
  
  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")
  
  private val listOfActionAdapter: JsonAdapter<List<Action>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Action::class.java), emptySet(), "actions")
  
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")
  
  /**
   * The adapter is non-nullable, so the terms object must be present and must not be JSON null.
   */
  private val termsAndConditionsDTOAdapter: JsonAdapter<TermsAndConditionsDTO> =
      moshi.adapter(TermsAndConditionsDTO::class.java, emptySet(), "termsAndConditions")
  
  /**
   * The capacity 94 is the exact output length. "GeneratedJsonAdapter(" is 21 characters, the
   * 72-character class path follows, and the closing parenthesis adds 1.
   */
  override fun toString(): String = buildString(94) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired").append(')')
  }
  
  override
      fun fromJson(reader: JsonReader): AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    var termsAndConditions: TermsAndConditionsDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key outside the table, which sends the pair to the skip
      // branch.
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions", reader)
        2 -> loginSession = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginSession", "login_session", reader)
        3 -> termsAndConditions = termsAndConditionsDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("termsAndConditions", "terms_and_conditions", reader)
        -1 -> {
          // The name and the value must both be skipped. Without skipValue, the next selectName
          // would be positioned on a value instead of a name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each of the four properties is checked here. For example, a payload without
    // terms_and_conditions throws missingProperty, naming both termsAndConditions and
    // terms_and_conditions.
    return AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
        termsAndConditions = termsAndConditions ?: throw Util.missingProperty("termsAndConditions", "terms_and_conditions",
            reader)
        )
  }
  
  override
      fun toJson(writer: JsonWriter, value_: AbstractStatusResponse.Prerequisites.TermsConditionsConfirmationRequired?) {
    // A null value is rejected. Callers that need null output must wrap the adapter with
    // nullSafe().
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
    // The key written here matches the one fromJson expects, so a written object reads back
    // unchanged.
    writer.name("terms_and_conditions")
    termsAndConditionsDTOAdapter.toJson(writer, value_.termsAndConditions)
    writer.endObject()
  }
}
