/*
 * Reads and writes the JSON for the biometrics-consent-required prerequisite as
 * AbstractStatusResponse.Prerequisites.BiometricsConsentRequired. Its shape matches the
 * authentication-method variant except for the element type of options, which uses a
 * BiometricsConsentOptionDTO adapter. Delegate adapters are resolved once in the constructor and
 * shared by fromJson and toJson. Each key is looked up by position in the options table, unknown
 * keys are skipped, and a missing or null required key throws.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName", "DEPRECATION")
class AbstractStatusResponse_Prerequisites_BiometricsConsentRequiredJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.Prerequisites.BiometricsConsentRequired>() {
  /**
   * Positions here are the numbers matched in fromJson: 0 status, 1 actions, 2 login_session, 3
   * options. A key that is not listed gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session",
      "options")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  private val listOfBiometricsConsentOptionDTOAdapter:
      JsonAdapter<List<BiometricsConsentOptionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BiometricsConsentOptionDTO::class.java), emptySet(), "options")

  /**
   * 84 characters: the 21-character prefix, the 62-character type name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(84) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.BiometricsConsentRequired").append(')') }

  public override fun fromJson(reader: JsonReader):
      AbstractStatusResponse.Prerequisites.BiometricsConsentRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    // Each local starts as null so that after the loop, null means the key never appeared.
    // Explicit JSON nulls are rejected earlier, inside the loop.
    var options_: List<BiometricsConsentOptionDTO>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.statusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> actions = this.listOfActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actions", "actions", reader)
        2 -> loginSession = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("loginSession", "login_session", reader)
        // A JSON null for options throws at once, naming options_ as the property and options as
        // the JSON key. An absent key is reported only after the loop.
        3 -> options_ = this.listOfBiometricsConsentOptionDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown keys with structured
          // values do not upset the reader position.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The named arguments are evaluated left to right. An object that has only options therefore
    // reports status as the missing property.
    return AbstractStatusResponse.Prerequisites.BiometricsConsentRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.BiometricsConsentRequired?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in the same order (status, actions, login_session, options),
    // whatever order they had when read.
    writer.beginObject()
    writer.name("status")
    this.statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    this.listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    this.stringAdapter.toJson(writer, value_.loginSession)
    writer.name("options")
    this.listOfBiometricsConsentOptionDTOAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
