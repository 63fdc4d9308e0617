/*
 * Wraps the activity list in a Parcelable so the whole list can travel as a single intent extra,
 * and get hands the same list back.
 */
package com.belbero.waas.core.ti.aok.useractivity

import android.os.Parcelable
import com.belbero.waas.UserActivityLauncher
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class UserActivityList(
    private val list: List<UserActivityLauncher.UserActivity>
) : Parcelable {

    fun get(): List<UserActivityLauncher.UserActivity> = list
}
