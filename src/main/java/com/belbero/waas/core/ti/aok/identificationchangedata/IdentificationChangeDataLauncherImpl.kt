/*
 * Starts the change-data screen from a coroutine in AppScope, so launch returns at once instead of
 * suspending. When the screen replies, its Response is turned into a listener callback: Close
 * becomes onChooseDifferentMethod and ContinueByOffice becomes onContinueByOffice. If the screen
 * never replies, no callback is made.
 */
package com.belbero.waas.core.ti.aok.identificationchangedata

import android.content.Context
import android.content.Intent
import com.belbero.waas.IdentificationChangeDataLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.launch

class IdentificationChangeDataLauncherImpl : IdentificationChangeDataLauncher {

    /**
     * The coroutine captures the context and listener, so both stay referenced until the screen
     * replies or the channel fails.
     */
    override fun launch(context: Context, listener: IdentificationChangeDataLauncher.Listener) {
        AppScope.launch {
            MessageChannel().use { channel ->
                context.startActivity(
                    Intent(context, IdentificationChangeDataActivity::class.java).singleInstance()
                        .putMessageChannel(channel)
                )
                // Only the first Response is read. Closing the channel afterwards finishes the
                // screen, so no Finish is sent.
                when (channel.receive<IdentificationChangeDataActivity.Response>()) {
                    // Both the cancel button and the back gesture send Close, so either one ends
                    // here.
                    IdentificationChangeDataActivity.Response.Close -> listener.onChooseDifferentMethod()
                    IdentificationChangeDataActivity.Response.ContinueByOffice -> listener.onContinueByOffice()
                }
            }
        }
    }
}
