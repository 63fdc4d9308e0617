/*
 * Starts EgkActivity in guest-card mode and suspends until the activity sends a final EgkResponse
 * back over a MessageChannel attached to the intent.
 */
package com.belbero.waas.egk

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class GuestEgkLauncherImpl(private val context: Context) : GuestEgkLauncher {

    override suspend fun launch(): EgkResponse {
        // use closes the channel when the block ends, whether it returns a response or throws.
        return MessageChannel<Nothing, EgkEvent>().use { channel ->
            val intent = Intent(context, EgkActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)
                .apply { putExtra("com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD", true) }

            context.startActivity(intent)

            for (egkEvent in channel) {
                when (egkEvent) {
                    // intermediate events are ignored; only the final response matters
                    is EgkEvent.Event -> continue
                    is EgkEvent.Response -> return@use egkEvent.value
                }
            }

            // Reached only if the channel ends without a Response event, which is reported as a
            // cancellation.
            EgkResponse.Cancelled
        }
    }
}
