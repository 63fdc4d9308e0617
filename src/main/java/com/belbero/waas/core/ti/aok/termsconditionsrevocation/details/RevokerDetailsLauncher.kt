/*
 * Starts the details activity with a new message channel put into its intent, then returns that
 * channel so the caller can send a ShowDetails request and receive the close response.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.details

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

class RevokerDetailsLauncher(
    private val context: Context,
) : RevokerDetailsActivity.Launcher {

    override suspend fun launch(): MessageChannel<RevokerDetailsActivity.Request, RevokerDetailsActivity.Response> {
        val messageChannel = MessageChannel<RevokerDetailsActivity.Request, RevokerDetailsActivity.Response>()

        val intent = Intent(context, RevokerDetailsActivity::class.java)
            .putMessageChannel(messageChannel)
            .singleInstance()

        // The channel is returned right after starting the activity, without waiting for it to be
        // created.
        context.startActivity(intent)
        return messageChannel
    }
}
