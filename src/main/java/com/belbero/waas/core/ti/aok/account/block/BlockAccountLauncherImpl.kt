/*
 * Opens the account-blocking screen from a background coroutine and turns the single reply it
 * sends back into a call on the listener. Each launch creates a new MessageChannel and puts it on
 * the intent. It starts the activity and then reads a BlockAccountActivity.Response from that
 * channel. The `use` block closes the channel once the reply is handled or an exception leaves the
 * block.
 */
package com.belbero.waas.core.ti.aok.account.block

import android.content.Context
import android.content.Intent

import com.belbero.waas.BlockAccountLauncher
import com.belbero.waas.core.ti.aok.account.block.main.BlockAccountActivity
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockAccountLauncherImpl : BlockAccountLauncher {

    override fun launch(
        context: Context,
        listener: BlockAccountLauncher.Listener
    ) {
        // The method returns at once, and the listener is called later on a Dispatchers.Default
        // thread, not on the main thread.
        AppScope.launch(Dispatchers.Default) {
            MessageChannel().use { messageChannel ->
                val intent = Intent(context, BlockAccountActivity::class.java)
                    .putMessageChannel(messageChannel)
                    .singleInstance()
                context.startActivity(intent)
                // Both Response subtypes are matched, so a reply leads to either
                // continueBlockAccount or cancelBlockAccount on the listener.
                when (messageChannel.receive<BlockAccountActivity.Response>()) {
                    is BlockAccountActivity.Response.ContinueBlockAccount ->
                        listener.continueBlockAccount()
                    is BlockAccountActivity.Response.CancelBlockAccount ->
                        listener.cancelBlockAccount()
                }
            }
        }
    }
}
