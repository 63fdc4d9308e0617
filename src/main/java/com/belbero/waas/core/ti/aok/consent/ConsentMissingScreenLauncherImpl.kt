/*
 * Starts the consent-missing activity with a new channel and then reads its responses in a loop on
 * a background coroutine. A Finish response closes the channel and then tells the listener that
 * the screen was closed. use closes the channel again on exit from its block.
 */
package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import android.content.Intent
import com.belbero.waas.ConsentMissingScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class ConsentMissingScreenLauncherImpl : ConsentMissingScreenLauncher {

    override fun launch(context: Context, listener: ConsentMissingScreenLauncher.ErrorScreenListener) {
        AppScope.launch(Dispatchers.Default) {
            // Inside run the channel is this, so putMessageChannel, use and iterator all refer to
            // the same channel.
            MessageChannel().run {
                Intent(context, ConsentMissingActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(this)
                    .let(context::startActivity)

                use {
                    // Reading continues while the iterator reports more responses, so several
                    // responses can be handled before the loop ends.
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        when (iterator.next()) {
                            is ConsentMissingActivity.Response.Finish -> {
                                // The channel is closed before onClosed runs, so the listener is
                                // called after this side of the channel has closed.
                                close()
                                listener.onClosed()
                            }
                        }
                    }
                }
            }
        }

    }
}
