/*
 * Starts the registration input activity and gives the caller a message channel for talking to it.
 * The channel is created first, put on the intent with the hint and returned right after the start
 * is requested. The caller can then send requests and await responses on it.
 */
package com.belbero.waas.core.ti.aok.registration.input

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

/**
 * Intent extra key under which the hint string is passed to RegistrationInputActivity.
 */
internal const val KVNR_HINT = "com.belbero.waas/LoginActivity/LOGIN_HINT"

internal class RegistrationInputLauncher(
    private val context: Context,
) : RegistrationInputActivity.Launcher {

    override suspend fun launch(kvnrHint: String): MessageChannel<RegistrationInputActivity.Request, RegistrationInputActivity.Response> {
        val messengerChannel = MessageChannel<RegistrationInputActivity.Request, RegistrationInputActivity.Response>()
        val intent = Intent(context, RegistrationInputActivity::class.java)
            .putExtra(KVNR_HINT, kvnrHint)
            .putMessageChannel(messengerChannel)
            .singleInstance()
        context.startActivity(intent)
        // Returned without waiting for the activity to appear, since startActivity only queues the
        // launch.
        return messengerChannel
    }
}
