/*
 * Opens the success activity and waits in `AppScope` on the Default dispatcher for its reply, then
 * forwards it to the listener. A new `MessageChannel` is attached to each intent so the activity
 * can answer. `launch` itself returns without waiting.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.Context
import android.content.Intent
import com.belbero.waas.activationcode.ActivationCodeRequestSuccessScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivationCodeRequestSuccessScreenLauncherImpl : ActivationCodeRequestSuccessScreenLauncher {

    override fun launch(context: Context, listener: ActivationCodeRequestSuccessScreenLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, ActivationCodeRequestSuccessActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)
            context.startActivity(intent)
            // Suspends until the activity sends. Only this first response is read, so a second
            // `Confirm` from the same screen never reaches the listener.
            val response = channel.use { it.receive() as ActivationCodeRequestSuccessActivity.Response }
            // `onConfirm` runs on the Default dispatcher, not the main thread.
            when (response) {
                is ActivationCodeRequestSuccessActivity.Response.Confirm -> listener.onConfirm()
            }
        }
    }
}
