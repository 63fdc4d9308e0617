/*
 * Starts RedirectionResultActivity with a result and suspends until the user dismisses it. A new
 * MessageChannel is attached to the intent, the first message is awaited, and Close is answered
 * with Finish so the activity closes itself. use then closes the channel, even if receive or send
 * throws.
 */
package com.belbero.waas.core.ti.aok.redirection

import android.content.Context
import android.content.Intent
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResult
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResultLauncher
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.singleInstance

/**
 * [RedirectionResultLauncher] implementation that uses [RedirectionResultActivity].
 */
internal class RedirectionResultLauncherImpl : RedirectionResultLauncher {
    override suspend fun launch(context: Context, result: RedirectionResult) {
        val activityIntent = Intent(context, RedirectionResultActivity::class.java)
            .putExtra(RedirectionResultActivity.EXTRA_RESULT, result)
            .singleInstance()

        val channel = MessageChannel()
        context.startActivity(channel.putInIntent(activityIntent))

        channel.use {
            // The cast throws ClassCastException if the first message is not a Response.
            when (channel.receive() as RedirectionResultActivity.Response) {
                is RedirectionResultActivity.Response.Close -> {
                    channel.send(RedirectionResultActivity.Request.Finish)
                }
            }
        }
    }
}
