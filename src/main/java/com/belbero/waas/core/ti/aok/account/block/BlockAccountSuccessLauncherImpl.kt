/*
 * Opens the screen that confirms a blocked account and forwards the user's acknowledgement to the
 * listener. It follows the same steps as the block launcher: a new MessageChannel is attached to a
 * single-instance intent, and the activity is started. The reply read from that channel is then
 * handled before `use` closes the channel.
 */
package com.belbero.waas.core.ti.aok.account.block

import android.content.Context
import android.content.Intent

import com.belbero.waas.BlockAccountSuccessLauncher
import com.belbero.waas.core.ti.aok.account.block.success.BlockAccountSuccessActivity
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockAccountSuccessLauncherImpl : BlockAccountSuccessLauncher {

    override fun launch(
        context: Context,
        listener: BlockAccountSuccessLauncher.Listener
    ) {
        // The method does not wait for the user, and successAcknowledged is called on a
        // Dispatchers.Default thread.
        AppScope.launch(Dispatchers.Default) {
            MessageChannel().use { messageChannel ->
                val intent = Intent(context, BlockAccountSuccessActivity::class.java)
                    .putMessageChannel(messageChannel)
                    .singleInstance()
                context.startActivity(intent)
                // SuccessAcknowledged is the only Response case matched here, so it is the one
                // reply that triggers the listener.
                when (messageChannel.receive<BlockAccountSuccessActivity.Response>()) {
                    is BlockAccountSuccessActivity.Response.SuccessAcknowledged ->
                        listener.successAcknowledged()
                }
            }
        }
    }
}
