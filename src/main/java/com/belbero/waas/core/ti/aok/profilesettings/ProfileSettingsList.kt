/*
 * A parcelable wrapper that lets the option list travel in requests and saved state.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import android.os.Parcelable
import com.belbero.waas.ProfileSettingOption
import kotlinx.parcelize.Parcelize

@Parcelize
class ProfileSettingsList(private val options: List<ProfileSettingOption>) : Parcelable {
    fun get() = options
}
