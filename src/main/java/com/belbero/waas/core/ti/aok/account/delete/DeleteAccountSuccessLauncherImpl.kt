/*
 * Launches the delete-account success screen and calls successAcknowledged on the listener once
 * the activity reports that the user acknowledged it. The coroutine in AppScope on
 * Dispatchers.Default holds the channel from creation to close: the channel is put on the intent,
 * the activity is started, and receive suspends until the reply arrives.
 */
package com.belbero.waas.core.ti.aok.account.delete

import android.content.Context
import android.content.Intent
import com.belbero.waas.DeleteAccountSuccessLauncher
import com.belbero.waas.core.ti.aok.account.delete.success.DeleteAccountSuccessActivity
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountSuccessLauncherImpl : DeleteAccountSuccessLauncher {

    override fun launch(context: Context, listener: DeleteAccountSuccessLauncher.Listener) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, DeleteAccountSuccessActivity::class.java)
                .putMessageChannel(channel)
                .singleInstance()
            context.startActivity(intent)

            // Only one reply is read before use closes the channel.
            channel.use {
                when (channel.receive<DeleteAccountSuccessActivity.Response>()) {
                    is DeleteAccountSuccessActivity.Response.SuccessAcknowledged -> listener.successAcknowledged()
                }
            }
        }
    }
}
