/*
 * Opens the identification error screen and suspends until the screen sends back a Response, which
 * launch then returns. The channel is put on the intent before the activity starts, so the screen
 * can reply on it. The use block closes the channel once the first response is read or the wait
 * fails.
 */
package com.belbero.waas.core.ti.aok.identification

import android.content.Context
import android.content.Intent
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive

internal class VerifyIdentificationErrorLauncherImpl : VerifyIdentificationErrorLauncher {

    override suspend fun launch(context: Context): VerifyIdentificationErrorLauncher.Response =
        MessageChannel().use { channel ->
            context.startActivity(
                Intent(context, VerifyIdentificationErrorActivity::class.java).singleInstance()
                    .putMessageChannel(channel)
            )
            channel.receive<VerifyIdentificationErrorLauncher.Response>()
        }
}
