/*
 * Shows the email verification result in its own activity and waits on a background coroutine for
 * the user to acknowledge it. Launch makes a message channel, attaches it to an intent that
 * singleInstance() also marks, starts the activity and then suspends until the screen sends back
 * one response. On acknowledgement it asks the screen to close before notifying the listener. The
 * use block ends the channel once that single exchange is finished.
 */
package com.belbero.waas.core.ti.aok.email

import android.content.Context
import android.content.Intent
import com.belbero.waas.EmailVerificationResultDisplay
import com.belbero.waas.core.ti.aok.email.result.EmailVerificationResultDisplayActivity
import com.belbero.waas.core.ti.aok.email.result.EmailVerificationResultDisplayActivity.Request
import com.belbero.waas.core.ti.aok.email.result.EmailVerificationResultDisplayActivity.Response
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmailVerificationResultDisplayImpl : EmailVerificationResultDisplay {

    override fun launch(context: Context, listener: EmailVerificationResultDisplay.Listener) {
        AppScope.launch(context = Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, EmailVerificationResultDisplayActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)

            // Launch the result screen, then talk to it over the message channel
            context.startActivity(intent)

            channel.use {
                // Only one reply is read. Any message that is not a Response makes the cast throw.
                when (channel.receive() as Response) {
                    is Response.ResultAcknowledged -> {
                        channel.send(Request.CloseResultDisplay)
                        listener.onResultAcknowledged()
                    }
                }
            }
        }
    }
}
