/*
 * Converts UserActivities to and from a JSON object with the keys page and activities, passing
 * each value to an adapter obtained from the given Moshi instance. Reading accepts keys in any
 * order, keeps the last value seen for each known key and skips unknown ones. It builds the record
 * only after the object is closed, and fails if either key was absent or null.
 */
package com.belbero.waas

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.belbero.waas.UserActivityLauncher.UserActivities
import com.belbero.waas.UserActivityLauncher.UserActivity

@Suppress("unused")
class UserActivityLauncher_UserActivitiesJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivities>() {
  /**
   * The index order here sets the selectName results: page is 0, activities is 1, and -1 means any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page", "activities")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")
  /**
   * Built for List<UserActivity>, so each element goes through the adapter Moshi resolves for
   * UserActivity.
   */
  private val listOfUserActivityAdapter: JsonAdapter<List<UserActivity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserActivity::class.java),
      emptySet(), "activities")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("UserActivityLauncher.UserActivities").append(')')
  }

  override fun fromJson(reader: JsonReader): UserActivities {
    var page: Int? = null
    var activities: List<UserActivity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)
        1 -> activities = listOfUserActivityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("activities", "activities", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserActivities(
        page = page ?: throw Util.missingProperty("page", "page", reader),
        activities = activities ?: throw Util.missingProperty("activities", "activities", reader)
    )
  }

  /**
   * Null is rejected rather than written as JSON null, and keys are always written as page then
   * activities.
   */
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
