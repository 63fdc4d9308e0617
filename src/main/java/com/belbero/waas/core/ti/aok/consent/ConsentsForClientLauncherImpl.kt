/*
 * Opens the consent screen for one client and turns its single reply into a call on the listener.
 * The launch call returns at once, and a coroutine on AppScope does the work. It creates a message
 * channel and starts ConsentsForClientActivity with that channel and the client's id and name in
 * the intent. It then suspends until one Response arrives, closes the channel and calls the
 * matching listener method on the Default dispatcher.
 */
package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import android.content.Intent
import com.belbero.waas.ConsentsForClientLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsentsForClientLauncherImpl : ConsentsForClientLauncher {
    override fun launch(
        context: Context,
        listener: ConsentsForClientLauncher.Listener,
        clientId: String,
        clientName: String
    ) {
        // Launching on AppScope lets the caller return before the screen answers, so the wait for
        // the reply does not block the caller's thread.
        AppScope.launch(Dispatchers.Default) {
            // The screen is closed with the channel before the listener opens the next one.
            val response = MessageChannel().use { channel ->
                Intent(context, ConsentsForClientActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                    .putExtra(
                        ConsentsForClientActivity.EXTRA_CLIENT,
                        ConsentsForClientLauncher.ConsentManagementClient(clientId, clientName)
                    )
                    .let(context::startActivity)
                // Only the first Response is read; as the block's last expression it becomes the
                // value of response.
                channel.receive<ConsentsForClientActivity.Response>()
            }
            // Each of the three responses maps to exactly one listener method.
            when (response) {
                ConsentsForClientActivity.Response.Complete -> listener.onComplete()
                ConsentsForClientActivity.Response.OidcSelected -> listener.onOidcSelected()
                ConsentsForClientActivity.Response.Back -> listener.onBack()
            }
        }
    }
}
