/*
 * Declares what the settings screen exposes: calls that switch on single option rows, and the
 * callbacks it raises for option picks, back presses and link clicks.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import com.belbero.waas.ProfileSettingOption

internal interface ProfileSettingsView {

    fun enableChangePinOption()
    fun enableBlockAccountOption()
    fun enableDeleteAccountOption()
    fun enableBiometricsOption()
    fun enableLastActivitiesOption()


    interface Listener {

        fun onSettingsOptionSelected(option: ProfileSettingOption)

        fun onBackPressed()
        fun onLinkClicked()


    }

}
