/*
 * Starts the intro activity and waits on a background coroutine for its one reply over a new
 * message channel, then maps that reply to the listener's callbacks.
 */
package com.belbero.waas.core.ti.aok.postident

import android.content.Context
import android.content.Intent
import com.belbero.waas.postident.PostIdentIntroScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PostIdentIntroScreenLauncherImpl : PostIdentIntroScreenLauncher {
    override fun launch(context: Context, listener: PostIdentIntroScreenLauncher.Listener) {
        // Runs on AppScope with the Default dispatcher so the suspending receive does not block
        // the caller, which means the listener is called on that dispatcher rather than the main
        // thread.
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()
            // The channel travels in the intent so the activity can send its response back through
            // it.
            val intent = Intent(context,
                PostIdentIntroScreenActivity::class.java).singleInstance().putMessageChannel(channel)
            context.startActivity(intent)
            // The channel is closed before the listener is notified.
            val response = channel.use {
                // The first message must be a Response, or the cast throws.
                it.receive() as PostIdentIntroScreenActivity.Response
            }
            when (response) {
                PostIdentIntroScreenActivity.Response.Continue -> listener.onContinue()
                PostIdentIntroScreenActivity.Response.TryOtherMethod -> listener.onCancel()
            }
        }
    }
}
