/*
 * Opens the consent management screen with the client list and snackbar flag, waits in the
 * background for one response, and then calls the matching listener method. Receiving happens
 * inside use, so the channel is already closed by the time the listener runs. Complete maps to
 * onComplete, and ClientSelected maps to onClientSelected with its clientId.
 */
package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import android.content.Intent
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ConsentManagementLauncherImpl : ConsentManagementLauncher {

    override fun launch(
      context: Context,
      listener: ConsentManagementLauncher.Listener,
      clientList: List<ClientWithAcceptedConsent>,
      withSnackbar: Boolean,
    ) {
        // launch returns at once, and listener methods run later on a Dispatchers.Default thread.
        AppScope.launch(Dispatchers.Default) {
            // The screen is closed with the channel before the listener opens the next one.
            val response = MessageChannel().use { channel ->
                Intent(context, ConsentManagementActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                    .putExtra(ConsentManagementActivity.EXTRA_CLIENTS, ConsentManagementLauncher.ConsentManagementList(clientList))
                    .putExtra(ConsentManagementActivity.EXTRA_WITH_SNACKBAR, withSnackbar)
                    .let(context::startActivity)
                // Suspends until the activity sends a response, and the result becomes the value
                // of use.
                channel.receive<ConsentManagementActivity.Response>()
            }
            // This runs outside use, so the listener may start another screen without this channel
            // still open.
            when (response) {
                // Complete is matched by equality as an object, and ClientSelected is matched by
                // type to read its clientId.
                ConsentManagementActivity.Response.Complete -> listener.onComplete()
                is ConsentManagementActivity.Response.ClientSelected -> listener.onClientSelected(response.clientId)
            }
        }
    }
}
