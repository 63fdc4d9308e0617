/*
 * Starts the intro activity and returns a new message channel that the caller uses to send
 * requests and receive responses.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class RegistrationIntroLauncher(private val context: Context) : RegistrationIntroActivity.Launcher {

    override suspend fun launch(): MessageChannel<RegistrationIntroActivity.Request, RegistrationIntroActivity.Response> {
        val messageChannel =
            MessageChannel<RegistrationIntroActivity.Request, RegistrationIntroActivity.Response>()
        // The channel travels inside the intent, so the started activity talks over the same
        // channel.
        val intent = Intent(context, RegistrationIntroActivity::class.java)
            .putMessageChannel(messageChannel)
            .singleInstance()
        context.startActivity(intent)
        // Returned right after startActivity, without waiting for the activity to come up.
        return messageChannel
    }
}
