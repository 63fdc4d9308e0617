/*
 * Starts the consent activity and gives the caller a new message channel for exchanging requests
 * and responses with it.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class TermsAndConditionsLauncher(
    private val context: Context
) : TermsAndConditionsActivity.Launcher {

    override suspend fun launch(): MessageChannel<TermsAndConditionsActivity.Request, TermsAndConditionsActivity.Response> {
        // A new channel is created per launch and put into the intent, so the started activity and
        // the caller share it.
        val messageChannel = MessageChannel<TermsAndConditionsActivity.Request, TermsAndConditionsActivity.Response>()

        val intent = Intent(context, TermsAndConditionsActivity::class.java)
            .putMessageChannel(messageChannel)
            .singleInstance()

        context.startActivity(intent)

        // Returned as soon as startActivity is called; it does not wait for the activity to appear
        // or reply.
        return messageChannel
    }
}
