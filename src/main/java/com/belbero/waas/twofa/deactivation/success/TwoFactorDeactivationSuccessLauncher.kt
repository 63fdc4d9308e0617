/*
 * Starts the success activity with a new message channel put into its intent and returns that
 * channel, on which the caller waits for the user's response.
 */
package com.belbero.waas.twofa.deactivation.success

import android.content.Context
import android.content.Intent
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessActivity.Request
import com.belbero.waas.twofa.deactivation.success.TwoFactorDeactivationSuccessActivity.Response
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class TwoFactorDeactivationSuccessLauncher(
    private val context: Context
) : TwoFactorDeactivationSuccessActivity.Launcher {

    override suspend fun launch(): MessageChannel<Request, Response> {
        val messageChannel: MessageChannel<Request, Response> = MessageChannel<Request, Response>()

        val intent = Intent(context, TwoFactorDeactivationSuccessActivity::class.java)
            .singleInstance()
            .putMessageChannel(messageChannel)

        // The channel is returned right after startActivity, before the activity exists, and the
        // user's response arrives later on it.
        context.startActivity(intent)

        return messageChannel
    }
}
