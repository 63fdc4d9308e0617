/*
 * Converts one UserActivity to and from a JSON object whose keys differ from the Kotlin property
 * names: activity maps to event, securityDevice to isSecurityDevice and activityTime to timestamp.
 * Both directions share one String adapter and one Boolean adapter from the given Moshi instance.
 * Parsing accepts keys in any order and skips unknown keys. All four known keys must be present
 * and non-null before the record is built.
 */
package com.belbero.waas

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.belbero.waas.UserActivityLauncher.UserActivity

@Suppress("unused")
class UserActivityLauncher_UserActivityJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivity>() {
  /**
   * Positions 0 to 3 are the cases matched in fromJson, so reordering this list would send values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activity", "device",
      "securityDevice", "activityTime")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isSecurityDevice")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("UserActivityLauncher.UserActivity").append(')')
  }

  override fun fromJson(reader: JsonReader): UserActivity {
    var event: String? = null
    var device: String? = null
    var isSecurityDevice: Boolean? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages name both the property and its JSON key; for example, a null activity
        // value reports property event with key activity.
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event",
            "activity", reader)
        1 -> device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        2 -> isSecurityDevice = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isSecurityDevice", "securityDevice", reader)
        3 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "activityTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value, and a key that never appeared fails here with a
    // missing-property error naming its JSON key.
    return UserActivity(
        event = event ?: throw Util.missingProperty("event", "activity", reader),
        device = device ?: throw Util.missingProperty("device", "device", reader),
        isSecurityDevice = isSecurityDevice ?: throw Util.missingProperty("isSecurityDevice",
            "securityDevice", reader),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "activityTime", reader)
    )
  }

  /**
   * Null is rejected rather than written; output keys always follow the order activity, device,
   * securityDevice, activityTime.
   */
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
