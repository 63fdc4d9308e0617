/*
 * Starts IdentCodeRequestSuccessActivity with the user's email and a message channel attached to
 * its intent, then waits for the activity's single Response. It maps that Response to the matching
 * listener method. The work runs in AppScope on Dispatchers.Default, so launch returns at once and
 * the listener is called from that dispatcher, not from the caller's thread.
 */
package com.belbero.waas.core.ti.aok.postident

import android.content.Context
import android.content.Intent

import com.belbero.waas.postident.IdentCodeRequestSuccessScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IdentCodeRequestSuccessScreenLauncherImpl : IdentCodeRequestSuccessScreenLauncher {

    override fun launch(
        context: Context,
        userEmail: String,
        listener: IdentCodeRequestSuccessScreenLauncher.Listener
    ) {

        AppScope.launch(Dispatchers.Default) {
            // The channel lives only for this block, which ends once a response has been received.
            val response = MessageChannel<IdentCodeRequestSuccessActivity.Response>().use { channel ->
                val intentToLaunch = Intent(context, IdentCodeRequestSuccessActivity::class.java)
                    .singleInstance()
                    .putExtra("com.belbero.waas/postident/EXTRA_EMAIL", userEmail)
                    .putMessageChannel(channel)
                // The channel is put into the intent before the activity starts, so the activity
                // can reply through it.
                context.startActivity(intentToLaunch)

                // Suspends until the activity sends its Response. If none is ever sent, the
                // coroutine stays suspended and the listener is never called.
                channel.receive()
            }

            // Confirm maps to onConfirm and TryOtherMethod maps to tryOtherMethod.
            when (response) {
                is IdentCodeRequestSuccessActivity.Response.Confirm -> listener.onConfirm()
                is IdentCodeRequestSuccessActivity.Response.TryOtherMethod -> listener.tryOtherMethod()
            }
        }
    }
}
