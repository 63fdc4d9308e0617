/*
 * Opens the local ident info screen and, in an AppScope coroutine, reacts to the replies it sends
 * back over a message channel. Back notifies the listener and ends the loop, while Continue opens
 * a web page and keeps listening.
 */
package com.belbero.waas.core.ti.aok.localidentinfo

import android.content.Context
import android.content.Intent
import com.belbero.waas.LocalIdentInfoLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.launch

internal class LocalIdentInfoLauncherImpl : LocalIdentInfoLauncher {
    override fun launch(context: Context, listener: LocalIdentInfoLauncher.Listener) {
        AppScope.launch {
            // This same channel object is attached to the intent and then read below, so the
            // activity and this coroutine exchange replies through it.
            val messageChannel = MessageChannel()

            Intent(context, LocalIdentInfoActivity::class.java)
                .singleInstance()
                .putMessageChannel(messageChannel)
                .also { context.startActivity(it) }

            messageChannel.use {
                // Iterates over every response until Back arrives; Continue can arrive any number
                // of times, and each one opens the page again.
                for (response in messageChannel) {
                    when(response) {
                        is LocalIdentInfoActivity.Response.Back -> {
                            listener.onBack()
                            // Without this break the loop would keep reading after the listener
                            // has been told the user went back.
                            break
                        }
                        is LocalIdentInfoActivity.Response.Continue -> {
                            WebBrowserUtil.newInstance(context = context).openUrl("https://www.insurer.example/pk/faq/")
                        }
                    }
                }
            }
        }
    }
}
