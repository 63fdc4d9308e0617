/*
 * Converts the JSON for the device-binding-renewal-required prerequisite to and from
 * AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired. It extends the common status,
 * actions and login_session trio with an options list of IdentMethodOptionDTO and a single
 * device_binding_info object. The constructor resolves five delegate adapters. fromJson dispatches
 * on the key index returned by selectName, then requires all five values, while toJson writes them
 * back in the same fixed order. JSON null for any key, or any missing key, throws.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("ClassName", "DEPRECATION")
class AbstractStatusResponse_Prerequisites_DeviceBindingRenewalRequiredJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired>() {
  /**
   * Five keys, indexed 0 to 4 in the order listed. The when branches in fromJson depend on these
   * positions, so any new key must be added both here and there with a matching number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "actions", "login_session",
      "options", "device_binding_info")

  private val statusAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java, emptySet(),
      "status")

  private val listOfActionAdapter: JsonAdapter<List<Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * Unlike the authentication and biometrics variants, the options list here holds
   * IdentMethodOptionDTO elements.
   */
  private val listOfIdentMethodOptionDTOAdapter: JsonAdapter<List<IdentMethodOptionDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, IdentMethodOptionDTO::class.java),
      emptySet(), "options")

  /**
   * A single nested object, not a list. Its adapter receives the reader positioned at the start of
   * the device_binding_info value.
   */
  private val deviceBindingInfoDTOAdapter: JsonAdapter<DeviceBindingInfoDTO> =
      moshi.adapter(DeviceBindingInfoDTO::class.java, emptySet(), "deviceBindingInfo")

  /**
   * 87 = 21 (prefix) + 65 (type name) + 1 (closing parenthesis).
   */
  public override fun toString(): String = buildString(87) {
      append("GeneratedJsonAdapter(").append("AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired").append(')') }

  public override fun fromJson(reader: JsonReader):
      AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired {
    var status: Status? = null
    var actions: List<Action>? = null
    var loginSession: String? = null
    // Named options_ so that it stays apart from the options key table used in the loop.
    var options_: List<IdentMethodOptionDTO>? = null
    var deviceBindingInfo: DeviceBindingInfoDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> status = this.statusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> actions = this.listOfActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actions", "actions", reader)
        2 -> loginSession = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("loginSession", "login_session", reader)
        3 -> options_ = this.listOfIdentMethodOptionDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
        // Index 4 is device_binding_info. A null value throws here, while an absent one is caught
        // by missingProperty after the loop.
        4 -> deviceBindingInfo = this.deviceBindingInfoDTOAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceBindingInfo", "device_binding_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned for the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order. A body with only status, actions and
    // login_session fails on options before deviceBindingInfo is checked.
    return AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session",
        reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader),
        deviceBindingInfo = deviceBindingInfo ?: throw Util.missingProperty("deviceBindingInfo",
        "device_binding_info", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: AbstractStatusResponse.Prerequisites.DeviceBindingRenewalRequired?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output key order is fixed by these calls and always includes all five keys. Each value goes
    // through the same delegate used for reading it.
    writer.beginObject()
    writer.name("status")
    this.statusAdapter.toJson(writer, value_.status)
    writer.name("actions")
    this.listOfActionAdapter.toJson(writer, value_.actions)
    writer.name("login_session")
    this.stringAdapter.toJson(writer, value_.loginSession)
    writer.name("options")
    this.listOfIdentMethodOptionDTOAdapter.toJson(writer, value_.options)
    writer.name("device_binding_info")
    this.deviceBindingInfoDTOAdapter.toJson(writer, value_.deviceBindingInfo)
    writer.endObject()
  }
}
