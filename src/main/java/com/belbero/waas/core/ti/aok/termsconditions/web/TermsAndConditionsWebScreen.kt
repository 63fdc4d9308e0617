/*
 * Starts the web activity with a new message channel put into its intent and returns that channel,
 * so the caller can send OpenWebView and wait for OnCloseWebView.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class TermsAndConditionsWebScreen(
   private val context: Context
): TermsAndConditionsWebActivity.Screen {

    override suspend fun launch(): MessageChannel<TermsAndConditionsWebActivity.Request, TermsAndConditionsWebActivity.Response> {
        val messageChannel = MessageChannel<TermsAndConditionsWebActivity.Request, TermsAndConditionsWebActivity.Response>()

        val intent = Intent(context, TermsAndConditionsWebActivity::class.java)
            .putMessageChannel(messageChannel)
            .singleInstance()
        // The channel is returned right after this call, which does not wait for the activity to
        // be created.
        context.startActivity(intent)

        return messageChannel
    }
}
