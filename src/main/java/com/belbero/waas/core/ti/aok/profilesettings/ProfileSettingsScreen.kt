/*
 * Starts the profile settings activity with a new message channel put into its intent. The channel
 * is returned so the caller can send requests and receive responses.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel

internal class ProfileSettingsScreen(private val context: Context) :
    ProfileSettingsActivity.Screen {
    override suspend fun launch(): MessageChannel<ProfileSettingsActivity.Request, ProfileSettingsActivity.Response> {
        val channel: MessageChannel<ProfileSettingsActivity.Request, ProfileSettingsActivity.Response> =
            MessageChannel<ProfileSettingsActivity.Request, ProfileSettingsActivity.Response>()
        val intent = Intent(context, ProfileSettingsActivity::class.java)
            .putMessageChannel(channel)
            .singleInstance()
        context.startActivity(intent)
        // Returned right after startActivity, before the activity has necessarily been created.
        return channel
    }
}
