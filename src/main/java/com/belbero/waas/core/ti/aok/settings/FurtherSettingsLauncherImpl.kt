/*
 * Opens the web-based settings activity at a given URL and waits on a message channel for its one
 * reply, passing a failure to the listener. launch() returns immediately while the work runs in
 * AppScope on the Default dispatcher.
 */
package com.belbero.waas.core.ti.aok.settings

import android.content.Context
import android.content.Intent
import com.belbero.waas.FurtherSettingsLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FurtherSettingsLauncherImpl : FurtherSettingsLauncher {

    override fun launch(context: Context, requestUrl: String, listener: FurtherSettingsLauncher.Listener) {
        // The caller is not suspended, and listener callbacks run on a Default dispatcher thread,
        // not the caller's thread.
        AppScope.launch(Dispatchers.Default) {
            val messageChannel = MessageChannel()
            val intent = Intent(context, FurtherSettingsWebViewActivity::class.java)
                .putExtra(FurtherSettingsWebViewActivity.EXTRA_URL, requestUrl)
                .singleInstance()
                .putMessageChannel(messageChannel)
            context.startActivity(intent)

            // use closes the channel when the block ends, even if receive throws, so each launch
            // handles at most one response.
            messageChannel.use {
                // Suspends until the activity sends a Response; HandleFailure is its only subtype,
                // so the when is exhaustive.
                when (val response = messageChannel.receive()) {
                    is FurtherSettingsWebViewActivity.Response.HandleFailure -> listener.handleFailure(response.failure)
                }
            }
        }
    }
}
