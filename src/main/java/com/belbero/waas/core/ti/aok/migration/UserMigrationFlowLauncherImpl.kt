/*
 * Starts the migration activity with the given URL and waits for exactly one reply on a new
 * message channel. It then hands that reply to the listener, as a redirect URL string or as a
 * failure.
 */
package com.belbero.waas.core.ti.aok.migration

import android.content.Context
import android.content.Intent
import com.belbero.waas.UserMigrationFlowLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UserMigrationFlowLauncherImpl: UserMigrationFlowLauncher {
    override fun launch(
        context: Context,
        requestUrl: String,
        listener: UserMigrationFlowLauncher.Listener,
        ) {

        // The wait for the reply runs on Dispatchers.Default instead of the thread that called
        // launch.
        AppScope.launch(Dispatchers.Default) {
            val messageChannel = MessageChannel()

            Intent(context, UserMigrationActivity::class.java)
                .putExtra(UserMigrationActivity.EXTRA_URL, requestUrl)
                .singleInstance()
                .putMessageChannel(messageChannel)
                .also { context.startActivity(it) }

            messageChannel.use {
                // receive suspends until the activity sends its first response. Only that one is
                // handled, and any later responses are never read here.
                when(val response = messageChannel.receive()) {
                    is UserMigrationActivity.Response.HandleRedirect -> {
                        // The Uri is converted back to its string form because the listener takes
                        // the URL as text.
                        listener.handleRedirect(url = response.uri.toString())
                    }
                    is UserMigrationActivity.Response.HandleFailure -> {
                        listener.handleFailure(response.failure)
                    }
                }
            }
        }
    }
}
