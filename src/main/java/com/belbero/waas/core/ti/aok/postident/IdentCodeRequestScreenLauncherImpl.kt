/*
 * Opens IdentCodeRequestActivity linked by a new message channel, optionally asks it to show a
 * failure, then waits for one reply and passes it to the listener, all inside a coroutine on the
 * Default dispatcher.
 */
package com.belbero.waas.core.ti.aok.postident

import android.content.Context
import android.content.Intent
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @suppress
 */
public class IdentCodeRequestScreenLauncherImpl : IdentCodeRequestScreenLauncher {

    override fun launch(
        context: Context,
        params: IdentCodeRequestScreenLauncher.Params,
        listener: IdentCodeRequestScreenLauncher.ChannelListener,
    ) {
        AppScope.launch(Dispatchers.Default) {
            MessageChannel().use { channel ->
                context.startActivity(
                    Intent(context, IdentCodeRequestActivity::class.java)
                        .singleInstance()
                        .putMessageChannel(channel)
                )

                // Only a non-null, non-empty notification triggers ShowFailure, and it is sent
                // before waiting for the reply.
                if (params.notification?.notEmpty() == true) {
                    channel.send(IdentCodeRequestScreenLauncher.Request.ShowFailure(params))
                }

                // Suspends until the activity replies; a reply that is not a Response makes the
                // cast throw.
                val response = channel.receive() as IdentCodeRequestScreenLauncher.Response
                listener.onChannelResponse(response)
                channel.close()
            }
        }
    }
}
