/*
 * Starts the success activity and passes its answer to a listener. Inside a coroutine on AppScope
 * it attaches a new message channel to the intent, starts the activity, suspends until one
 * Response arrives, closes the channel through use, and then calls the listener.
 */
package com.belbero.waas.core.ti.aok.identsuccess

import android.content.Context
import android.content.Intent
import com.belbero.waas.IdentSuccessLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.launch

/**
 * See [IdentSuccessLauncher].
 */
internal class IdentSuccessLauncherImpl : IdentSuccessLauncher {
    override fun launch(
        context: Context,
        listener: IdentSuccessLauncher.Listener
    ) {
        // launch returns at once, and onContinue runs later from this coroutine.
        AppScope.launch {
            val messageChannel = MessageChannel()

            val intent = Intent(context, IdentSuccessActivity::class.java).singleInstance()
                .putMessageChannel(messageChannel)

            context.startActivity(intent)

            val response = messageChannel.use { channel ->
                channel.receive<IdentSuccessActivity.Response>()
            }
            when (response) {
                is IdentSuccessActivity.Response.Continue -> listener.onContinue()
            }
        }
    }
}
