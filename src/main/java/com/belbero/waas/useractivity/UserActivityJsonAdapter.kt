/*
 * Converts UserActivity to and from a JSON object whose keys activity, device, securityDevice and
 * activityTime differ from the Kotlin property names. fromJson reads each name, looks up its index
 * in the options table, and decodes the value with the shared String adapter or the Boolean
 * adapter; unknown names are skipped. Fields are held as nullables until the object ends, then
 * each one is required. A JSON null therefore fails at once, while an absent key fails only after
 * endObject. toJson emits the four keys in a fixed order.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserActivityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserActivity>() {
  /**
   * Positions in this table are the indices matched in fromJson: 0 is activity, 1 is device, 2 is
   * securityDevice, and 3 is activityTime.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activity", "device",
      "securityDevice", "activityTime")

  /**
   * One String adapter is shared by the event, device and timestamp fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isSecurityDevice")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserActivity").append(')') }

  override fun fromJson(reader: JsonReader): UserActivity {
    var event: String? = null
    var device: String? = null
    var securityDevice: Boolean? = null
    var activityTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
            "activity", reader)

        1 -> device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)

        // A JSON null here is reported with both the Kotlin name isSecurityDevice and the JSON key
        // securityDevice.
        2 -> securityDevice = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSecurityDevice",
            "securityDevice", reader)

        3 -> activityTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "activityTime", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserActivity(
        event = event ?: throw Util.missingProperty("event", "activity", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader),
        isSecurityDevice = securityDevice ?: throw Util.missingProperty("isSecurityDevice",
            "securityDevice", reader),
        timestamp = activityTime ?: throw Util.missingProperty("timestamp", "activityTime",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserActivity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activity")
    stringAdapter.toJson(writer, value_.event)
    writer.name("device")
    stringAdapter.toJson(writer, value_.device)
    writer.name("securityDevice")
    booleanAdapter.toJson(writer, value_.isSecurityDevice)
    writer.name("activityTime")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
