/*
 * Shows the logged-out activity from any context and turns its answer back into a callback. launch
 * returns at once, and a coroutine in AppScope starts the activity with a new MessageChannel
 * attached, then suspends until a response arrives.
 */
package com.belbero.waas.core.ti.aok.account.logout

import android.content.Context
import android.content.Intent

import com.belbero.waas.logout.UserLoggedOutScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implementation of [UserLoggedOutScreenLauncher].
 *
 * Starts [UserLoggedOutActivity] with a [MessageChannel] attached and waits for its
 * response; [proceed] is called once the user continues.
 */
class UserLoggedOutScreenLauncherImpl : UserLoggedOutScreenLauncher {
    override fun launch(context: Context, proceed: () -> Unit) {
        // proceed runs on a Default-dispatcher thread, so a caller that touches UI must switch
        // threads itself.
        AppScope.launch(Dispatchers.Default) {
            val messageChannel = MessageChannel<UserLoggedOutActivity.Response>()
            val intent = Intent(context, UserLoggedOutActivity::class.java)
                .putMessageChannel(messageChannel)
                .singleInstance()
            context.startActivity(intent)

            messageChannel.use {
                // receive suspends until the activity answers, and only a Continue response calls
                // proceed.
                when (it.receive()) {
                    is UserLoggedOutActivity.Response.Continue -> { proceed() }
                }
            }
        }
    }
}
