/*
 * Opens the code-arrived activity from a coroutine on the Default dispatcher and forwards the one
 * response it sends back to the caller's listener. Each launch creates its own message channel,
 * attaches it to the start intent and reads it once, so the listener is called off the main
 * thread.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.Context
import android.content.Intent
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationCodeArrivedScreenImpl : ActivationCodeArrivedScreen {

    override fun launchCodeArrivedScreen(context: Context, listener: ActivationCodeArrivedScreen.ChannelListener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()

            context.startActivity(
                Intent(context, ActivationCodeArrivedActivity::class.java).singleInstance()
                    .putMessageChannel(channel)
            )

            channel.use {
                // This suspends until the activity sends its first response. The channel is closed
                // right after the listener returns, so later taps on the same screen are not read
                // here.
                val response = channel.receive<ActivationCodeArrivedScreen.Response>()
                listener.onChannelResponse(response)
                channel.close()
            }
        }
    }

}
