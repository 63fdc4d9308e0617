/*
 * Shows the profile settings screen from a background coroutine, sends it the options to list, and
 * reports the user's one choice or cancellation to the caller's listener. Each launch call builds
 * a new instance that holds its own screen, listener and options, so calls that overlap do not
 * share these fields.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import android.content.Context
import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.ProfileSettingsScreenLauncher
import com.belbero.waas.core.ti.aok.profilesettings.ProfileSettingsActivity.Request
import com.belbero.waas.core.ti.aok.profilesettings.ProfileSettingsActivity.Response.OnOptionSelected
import com.belbero.waas.core.ti.aok.profilesettings.ProfileSettingsActivity.Response.OnOptionSelectionCancelled
import com.belbero.waas.utils.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Holds the screen, listener and options of one launch call so the background coroutine
 * can read them after launch returns.
 */
internal class ProfileSettingsScreenLauncherImpl : ProfileSettingsScreenLauncher {

    private lateinit var profileSettingsScreen: ProfileSettingsActivity.Screen
    private lateinit var listener: ProfileSettingsScreenLauncher.Listener
    private lateinit var options: List<ProfileSettingOption>

    override fun launch(
        context: Context,
        listener: ProfileSettingsScreenLauncher.Listener,
        options: List<ProfileSettingOption>,
    ) {
        val call = ProfileSettingsScreenLauncherImpl()
        call.profileSettingsScreen = ProfileSettingsScreen(context)
        call.listener = listener
        call.options = options
        // This runs on Dispatchers.Default, and it stays on that dispatcher after receive resumes,
        // so both listener callbacks fire on a background thread rather than the main thread.
        AppScope.launch(Dispatchers.Default) {
            call.showSettings()
        }
    }

    private suspend fun showSettings() {

        // use closes the launched handle when the block ends, also when send or receive throws, so
        // each launch releases the screen channel after one response.
        profileSettingsScreen.launch().use {
            it.send(Request.SendData(ProfileSettingsList(options)))
            yield()
            when (val result = it.receive()) {
                is OnOptionSelected -> {
                    listener.onOptionSelected(result.option)
                }
                is OnOptionSelectionCancelled -> {
                    listener.onOptionSelectionCancelled()
                }
            }
        }
    }
}
