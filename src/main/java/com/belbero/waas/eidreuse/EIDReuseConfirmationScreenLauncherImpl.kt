/*
 * Starts the consent activity and suspends the caller until that activity replies. A Messenger is
 * put into the intent, and its MessageHandler runs on MessengerThread's looper. The handler turns
 * each incoming message into an IdentReuse, or into null when the message has none, and hands it
 * to launch() through a channel.
 */
package com.belbero.waas.eidreuse

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.belbero.waas.account.IdentReuse
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.LogLevel
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

internal class EIDReuseConfirmationScreenLauncherImpl(
    private val context: Context,
    errorHandler: WaaSErrorHandler
) : EIDReuseConfirmationScreenLauncher {

    /**
     * Channel() has no buffer, so trySend from the handler succeeds only while a launch() is
     * waiting in receive(). A reply that arrives with no caller waiting is dropped.
     */
    private val channel = Channel<IdentReuse?>() // communication channel from child to parent

    private val messenger =
        Messenger(
            MessageHandler(
                communicationChannel = channel,
                errorHandler = errorHandler
            )
        )

    override suspend fun launch(identReuse: IdentReuse): IdentReuse {
        context.startActivity(getIntent(identReuse))
        val res: IdentReuse? = channel.receive()
        // Example: the user presses back with Disabled current, onDestroy sends an empty message,
        // the handler passes null, and Disabled is returned.
        return res ?: identReuse // keeps the current value when no response was delivered
    }

    private fun getIntent(identReuse: IdentReuse) =
        Intent(context, EIDReuseConfirmationActivity::class.java).apply {
            putExtra(EIDReuseConfirmationScreenLauncher.EXTRA_MESSENGER, messenger)
            @Suppress("WrongConstant")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            putExtra(EIDReuseConfirmationScreenLauncher.EXTRA_CURRENT_REUSE_FLAG, identReuse)
        }

    private class MessageHandler(
        private val communicationChannel: SendChannel<IdentReuse?>,
        private val errorHandler: WaaSErrorHandler
    ) : Handler(MessengerThread.looper()) {
        override fun handleMessage(msg: Message) {
            // An empty Message still returns an empty Bundle from data, so getSerializable yields
            // null and the else branch runs.
            val data = Message.obtain(msg).data
            val response =
                data.getSerializable(EIDReuseConfirmationScreenLauncher.EXTRA_RESPONSE) as? IdentReuse
            if (response != null) {
                communicationChannel.trySend(
                    response
                )
            } else {
                errorHandler.handle(
                    LogLevel.ERROR,
                    "EIDReuseConfirmationScreenLauncher->MessageHandler->handleMessage->No Response is sent back from EIDReuseConfirmationActivity"
                )
                // The null still wakes launch(), which then falls back to the flag it was given.
                communicationChannel.trySend(null)
            }
        }
    }
}
