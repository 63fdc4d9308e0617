/*
 * Shows the consent success screen and tells the listener when the user moves on. A coroutine on
 * AppScope starts ConsentSuccessActivity with a message channel and the app name, which may be
 * null. It then reads every response that comes through the channel. For each Continue it first
 * asks the activity to close and then calls the listener.
 */
package com.belbero.waas.core.ti.aok.consent.success

import android.content.Context
import android.content.Intent
import com.belbero.waas.consent.success.ConsentSuccessScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsentSuccessScreenLauncherImpl : ConsentSuccessScreenLauncher {
    override fun launch(
        context: Context,
        displayAppName: String?,
        listener: ConsentSuccessScreenLauncher.Listener
    ) {
        AppScope.launch(Dispatchers.Default) {
            // Kept in its own variable so the loop can send on the same channel it is reading
            // from.
            val messageChannel = MessageChannel()
            messageChannel.use { channel ->
                val intent = Intent(context, ConsentSuccessActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                    .putExtra(ConsentSuccessActivity.EXTRA_APP_NAME, displayAppName)
                context.startActivity(intent)

                // Close the success screen and notify the listener once the user continues
                for (response in channel) {
                    if (response is ConsentSuccessActivity.Response.Continue) {
                        // The close request goes out before onContinue, so the success screen is
                        // already on its way out when the listener opens the next step.
                        messageChannel.send(ConsentSuccessActivity.Request.CloseResultDisplay)
                        listener.onContinue()
                    }
                }
            }
        }
    }
}
