/*
 * Starts the success activity from a coroutine in the app-wide scope and waits for its first
 * response over a new message channel. When that response is Confirm, it calls the listener's
 * onConfirm. The launch method returns at once, and the listener is called later on the Default
 * dispatcher, not the main thread.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.Context
import android.content.Intent
import com.belbero.waas.activationcode.ActivationCodeConfirmSuccessScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ActivationCodeConfirmSuccessScreenLauncherImpl : ActivationCodeConfirmSuccessScreenLauncher {

    override fun launch(context: Context, listener: ActivationCodeConfirmSuccessScreenLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            // The channel travels to the activity inside the intent, and use ends its lifetime
            // once a response has been received.
            val confirmResult: ActivationCodeConfirmSuccessActivity.Response = MessageChannel().use { channel ->
                context.startActivity(
                    Intent(context, ActivationCodeConfirmSuccessActivity::class.java)
                        .singleInstance()
                        .putMessageChannel(channel)
                )
                // Suspends this coroutine until the activity sends its response.
                channel.receive<ActivationCodeConfirmSuccessActivity.Response>()
            }

            if (confirmResult is ActivationCodeConfirmSuccessActivity.Response.Confirm) {
                listener.onConfirm()
            }
        }
    }
}
