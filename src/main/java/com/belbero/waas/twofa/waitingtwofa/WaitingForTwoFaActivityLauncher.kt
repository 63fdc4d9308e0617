/*
 * Starts WaitingForTwoFaActivity with a new message channel attached to its intent and returns
 * that channel to the caller.
 */
package com.belbero.waas.twofa.waitingtwofa

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class WaitingForTwoFaActivityLauncher(
        private val context: Context

) : WaitingForTwoFaActivity.Launcher {
    override suspend fun launch(): MessageChannel<WaitingForTwoFaActivity.Request, WaitingForTwoFaActivity.Response> {
        val messageChannel: MessageChannel<WaitingForTwoFaActivity.Request, WaitingForTwoFaActivity.Response> =
                MessageChannel<WaitingForTwoFaActivity.Request, WaitingForTwoFaActivity.Response>()

        val intent = Intent(context, WaitingForTwoFaActivity::class.java).singleInstance()
                .putMessageChannel(messageChannel)

        context.startActivity(intent)

        // This returns as soon as the start is requested, and the caller then uses the channel to
        // receive responses and to send Finish.
        return messageChannel
    }
}
