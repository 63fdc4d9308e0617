/*
 * Converts UserActivities to and from a JSON object with the keys page and activities. fromJson
 * matches each name against the options table by index and decodes its value with the Int adapter
 * or the list adapter, both built once from the supplied Moshi; list elements go through whatever
 * adapter Moshi gives for UserActivity. Values sit in local nullables until endObject, so key
 * order does not matter and a repeated key keeps its last value. toJson writes page, then
 * activities.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserActivitiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserActivities>() {
  /**
   * Positions in this table are the cases matched in fromJson: 0 is page, 1 is activities, and -1
   * is any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page", "activities")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "page")

  private val listOfUserActivityAdapter: JsonAdapter<List<UserActivity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserActivity::class.java),
      emptySet(), "activities")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserActivities").append(')') }

  override fun fromJson(reader: JsonReader): UserActivities {
    var page: Int? = null
    var activities: List<UserActivity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)

        1 -> activities = listOfUserActivityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activities", "activities", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws here, only after the whole object has been consumed.
    return UserActivities(
        page = page ?: throw Util.missingProperty("page", "page", reader),
        activities = activities ?: throw Util.missingProperty("activities", "activities", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserActivities?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("activities")
    listOfUserActivityAdapter.toJson(writer, value_.activities)
    writer.endObject()
  }
}
