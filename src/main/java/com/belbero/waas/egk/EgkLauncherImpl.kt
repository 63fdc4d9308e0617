package com.belbero.waas.egk

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class EgkLauncherImpl(
    private val context: Context,
    private val handler: LoggingEgkEventHandler,
) : EgkLauncher {
    // Implementation Details:
    // A MessageChannel is created and passed to the started EgkActivity. The launcher then reads events from the
    // channel until an EgkResponse arrives, which is returned.

    override suspend fun launch(): EgkResponse {
        // Create the channel before starting the activity so it can travel in the intent.
        val channel = MessageChannel()

        val intent = Intent(context, EgkActivity::class.java)
            .singleInstance()
            .putMessageChannel(channel)

        context.startActivity(intent)

        // use closes the channel on every exit, including the early return, a thrown exception or
        // cancellation.
        channel.use {
            handler.logInfo("EGK flow started")
            // Each iteration suspends until the next event. The loop ends only when the channel is
            // closed.
            for (event in channel) {
                when (event) {
                    is EgkEvent.Event -> handler.handle(event.value)
                    is EgkEvent.Response -> {
                        // Each outcome is logged before returning, so exactly one terminal log
                        // entry is written per launch.
                        when (event.value) {
                            EgkResponse.Cancelled -> handler.logInfo("EGK flow cancelled by user")
                            is EgkResponse.Failure -> handler.logException(
                                "EGK flow exception",
                                event.value.exception
                            )
                            is EgkResponse.Success -> handler.logInfo("EGK flow finished")
                        }
                        return event.value // Exiting here because this is our last event
                    }
                }
            }
            // The only way of exiting the loop w/o explicitly returning is if the channel didn't send any further events,
            // i.e. because it was closed externally - headless cancellation
            handler.logInfo("EGK flow cancelled externally")
            return EgkResponse.Cancelled
        }
    }
}
