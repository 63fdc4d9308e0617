/*
 * Starts the delete-account confirmation screen and forwards the user's choice to the listener as
 * either continueDeleteAccount or cancelDeleteAccount. The coroutine runs in AppScope on
 * Dispatchers.Default, so launch returns at once while the coroutine waits on the channel until
 * the activity replies.
 */
package com.belbero.waas.core.ti.aok.account.delete

import android.content.Context
import android.content.Intent
import com.belbero.waas.DeleteAccountLauncher
import com.belbero.waas.core.ti.aok.account.delete.main.DeleteAccountActivity
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountLauncherImpl : DeleteAccountLauncher {

    override fun launch(context: Context, listener: DeleteAccountLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            // A fresh channel for each launch keeps replies from separate launches apart, and it
            // goes on the intent before startActivity so the activity can answer on it.
            val channel = MessageChannel()
            val intent = Intent(context, DeleteAccountActivity::class.java)
                .putMessageChannel(channel)
                .singleInstance()
            context.startActivity(intent)

            channel.use {
                when (channel.receive<DeleteAccountActivity.Response>()) {
                    is DeleteAccountActivity.Response.ContinueDeleteAccount -> listener.continueDeleteAccount()
                    is DeleteAccountActivity.Response.CancelDeleteAccount -> listener.cancelDeleteAccount()
                }
            }
        }
    }
}
