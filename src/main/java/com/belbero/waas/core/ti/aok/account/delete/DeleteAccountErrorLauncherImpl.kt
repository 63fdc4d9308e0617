/*
 * Opens the delete-account error screen and turns its reply into a call on the listener. The work
 * runs in AppScope on Dispatchers.Default: a new MessageChannel is attached to the intent, the
 * activity is started, and the coroutine then suspends in receive until the activity sends Retry
 * or Back.
 */
package com.belbero.waas.core.ti.aok.account.delete

import android.content.Context
import android.content.Intent
import com.belbero.waas.DeleteAccountErrorLauncher
import com.belbero.waas.core.ti.aok.account.delete.error.DeleteAccountErrorActivity
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountErrorLauncherImpl : DeleteAccountErrorLauncher {

    override fun launch(context: Context, listener: DeleteAccountErrorLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, DeleteAccountErrorActivity::class.java)
                .putMessageChannel(channel)
                .singleInstance()
            context.startActivity(intent)

            // use closes the channel after the listener call returns or throws.
            channel.use {
                when (channel.receive<DeleteAccountErrorActivity.Response>()) {
                    is DeleteAccountErrorActivity.Response.Retry -> listener.retry()
                    is DeleteAccountErrorActivity.Response.Back -> listener.back()
                }
            }
        }
    }
}
