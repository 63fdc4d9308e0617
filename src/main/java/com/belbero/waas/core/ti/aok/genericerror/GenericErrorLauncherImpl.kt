/*
 * Opens GenericErrorActivity and forwards its reply to a GenericErrorLauncher.Listener. launch
 * returns at once, and a coroutine in AppScope does the work. It creates a MessageChannel, puts it
 * in the Intent, starts the activity, and then waits on the channel for a Response.
 */
package com.belbero.waas.core.ti.aok.genericerror

import android.content.Context
import android.content.Intent
import com.belbero.waas.GenericErrorLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GenericErrorLauncherImpl : GenericErrorLauncher {

    override fun launch(context: Context, listener: GenericErrorLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()

            val intent = Intent(context, GenericErrorActivity::class.java)
                .putMessageChannel(channel)
                .singleInstance()
            context.startActivity(intent)

            // Only one Response is read from the channel. Retry and Back each call the matching
            // listener method on Dispatchers.Default, not on the main thread.
            channel.use {
                when (it.receive<GenericErrorActivity.Response>()) {
                    GenericErrorActivity.Response.Retry -> listener.retry()
                    GenericErrorActivity.Response.Back -> listener.back()
                }
            }
        }
    }

}
