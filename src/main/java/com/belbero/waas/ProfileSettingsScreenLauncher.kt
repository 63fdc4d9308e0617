/*
 * Contract for a screen that shows the given profile setting options and reports one choice or a
 * cancellation.
 */
package com.belbero.waas

import android.content.Context

interface ProfileSettingsScreenLauncher {
    fun launch(context: Context, listener: Listener, options: List<ProfileSettingOption>)

    interface Listener {
        fun onOptionSelected(option: ProfileSettingOption)

        fun onOptionSelectionCancelled()
    }
}
