/*
 * Launches the confirmation activity and runs one request-response exchange with it over a new
 * message channel, from a coroutine on the Default dispatcher. It first sends the Start request
 * carrying the caller's params, then waits for one response. Only after the channel is closed does
 * it hand that response to the listener.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.Context
import android.content.Intent
import com.belbero.waas.activationcode.ActivationCodeConfirmScreen
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationCodeConfirmScreenImpl : ActivationCodeConfirmScreen {

    override fun launch(
        context: Context,
        listener: ActivationCodeConfirmScreen.ChannelListener,
        params: ActivationCodeConfirmScreen.Params
    ) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()

            context.startActivity(
                Intent(context, ActivationCodeConfirmActivity::class.java).singleInstance()
                    .putMessageChannel(channel)
            )

            // use returns the received response, so the channel is already closed when the
            // listener runs, unlike the code-arrived screen, which calls its listener inside use.
            val response = channel.use {
                // The params reach the activity only through this Start request, not through the
                // intent extras.
                channel.send(ActivationCodeConfirmScreen.Request.Start(params))
                channel.receive<ActivationCodeConfirmScreen.Response>()
            }
            listener.onChannelResponse(response)

        }
    }


}
