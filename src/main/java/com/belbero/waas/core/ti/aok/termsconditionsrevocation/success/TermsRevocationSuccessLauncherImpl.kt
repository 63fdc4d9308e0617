/*
 * Starts the revocation success activity and passes its acknowledgement to the caller's listener.
 * The work runs in a coroutine on AppScope with the Default dispatcher, so launch returns at once.
 * The listener is called later from that background dispatcher, not from the main thread.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.success

import android.content.Context
import android.content.Intent
import com.belbero.waas.TermsRevocationSuccessLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TermsRevocationSuccessLauncherImpl : TermsRevocationSuccessLauncher {

    override fun launch(
        context: Context,
        listener: TermsRevocationSuccessLauncher.Listener,
    ) {

        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()

            // The channel is put on the intent before the activity starts, so the activity can
            // send its response through it.
            val intent = Intent(context, RevocationSuccessActivity::class.java)
                .putMessageChannel(channel)
                .singleInstance()

            context.startActivity(intent)

            // Wait for the activity's single response; the channel is closed afterwards.
            channel.use {
                val response = channel.receive()

                when (response) {
                    is RevocationSuccessActivity.Response.SuccessAcknowledged ->
                        listener.successAcknowledged()
                }
            }
        }
    }
}
