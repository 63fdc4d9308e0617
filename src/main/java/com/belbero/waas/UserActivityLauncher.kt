/*
 * Declares a launcher that shows a list of user activity records and a listener for the user's
 * response, plus the two records that carry that data. Each record maps to JSON through its Moshi
 * field names and can also cross an Android Parcel. The parcel form writes fields in a fixed order
 * that the matching CREATOR reads back in exactly that order, so a field added on one side must be
 * added on the other at the same position.
 */
package com.belbero.waas

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

interface UserActivityLauncher {
    interface Listener {
        fun onShowMore()
        fun onClose()
    }

    /**
     * launch returns nothing, so the Listener callbacks are the only way this interface defines
     * for results to come back.
     */
    fun launch(context: Context, activities: List<UserActivity>, listener: Listener)

    @JsonClass(generateAdapter = true)
    data class UserActivities(
        @Json(name = "page")
        val page: Int,
        @Json(name = "activities")
        val activities: List<UserActivity>
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<UserActivities> {
            override fun createFromParcel(parcel: Parcel): UserActivities {
                // Reads page, then an element count, then that many activities; the count that
                // writeToParcel stored sizes the list, so an empty list round-trips as a count of
                // zero.
                return UserActivities(
                page = parcel.readInt(),
                activities = List(parcel.readInt()) { UserActivity.createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<UserActivities?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(page)
                writeInt(activities.size)
                activities.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    @JsonClass(generateAdapter = true)
    data class UserActivity(
        @Json(name = "activity")
        val event: String,
        @Json(name = "device")
        val device: String,
        @Json(name = "securityDevice")
        val isSecurityDevice: Boolean,
        @Json(name = "activityTime")
        val timestamp: String
    ) : Parcelable{
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(event)
                writeString(device)
                // The flag is stored as 1 or 0, and createFromParcel treats any non-zero int as
                // true.
                writeInt(if (isSecurityDevice) 1 else 0)
                writeString(timestamp)
            }
        }

        companion object CREATOR : Parcelable.Creator<UserActivity> {
            /**
             * Reads fields in the order writeToParcel wrote them; each readString result is
             * asserted non-null, so a null in any string slot throws NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel) =
                    UserActivity(
                        event = parcel.readString()!!,
                        device = parcel.readString()!!,
                        isSecurityDevice = parcel.readInt() != 0,
                        timestamp = parcel.readString()!!
                    )

            override fun newArray(size: Int): Array<UserActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
