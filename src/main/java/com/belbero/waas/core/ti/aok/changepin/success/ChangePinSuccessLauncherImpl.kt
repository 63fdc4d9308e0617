/*
 * Starts the success activity with a fresh message channel, then waits on a background coroutine
 * for its single response and passes it on to the listener. The call returns at once, and the
 * listener is notified later.
 */
package com.belbero.waas.core.ti.aok.changepin.success

import android.content.Context
import android.content.Intent
import com.belbero.waas.ChangePinSuccessLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ChangePinSuccessLauncherImpl : ChangePinSuccessLauncher {

    override fun launch(context: Context, listener: ChangePinSuccessLauncher.Listener) {
        // Runs on Dispatchers.Default, so successAcknowledged is called off the main thread.
        AppScope.launch(Dispatchers.Default) {
            val messageChannel = MessageChannel()

            // The channel is put on the intent before starting, so the activity can reply through
            // it.
            Intent(context, ChangePinSuccessActivity::class.java)
                .putMessageChannel(messageChannel)
                .singleInstance()
                .let(context::startActivity)

            // Only the first response is read, after which use closes the channel.
            messageChannel.use { channel ->
                when (channel.receive()) {
                    is ChangePinSuccessActivity.Response.SuccessAcknowledged -> {
                        listener.successAcknowledged()
                    }
                }
            }
        }
    }
}
