/*
 * Starts the request activity and passes its reply to the caller's listener, running in AppScope
 * rather than on the caller's thread.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.Context
import android.content.Intent

import com.belbero.waas.activationcode.ActivationCodeRequestScreen
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationCodeRequestScreenImpl : ActivationCodeRequestScreen {

    override fun launch(context: Context, listener: ActivationCodeRequestScreen.ChannelListener) {
        // launch returns to the caller at once; starting the activity and handling the reply run
        // on Dispatchers.Default.
        AppScope.launch(Dispatchers.Default) {
            // use closes the channel when the block exits, also when an exception is thrown.
            MessageChannel().use { channel ->
                val intent = Intent(context, ActivationCodeRequestActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                // The channel travels inside the intent, tying this launch to the activity's send
                // calls; only the first Response received is passed to the listener.
                context.startActivity(intent)
                listener.onChannelResponse(channel.receive<ActivationCodeRequestScreen.Response>())
                channel.close()
            }
        }
    }
}
