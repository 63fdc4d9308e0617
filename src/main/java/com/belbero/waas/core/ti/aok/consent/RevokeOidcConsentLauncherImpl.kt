/*
 * Opens the screen for revoking an OIDC consent and forwards its single reply to the listener. The
 * launch call returns at once, and a coroutine on AppScope does the work. It starts
 * RevokeOidcConsentActivity with a fresh message channel, the client name and the scopes in the
 * intent. It then suspends for one Response, closes the channel and calls the listener method that
 * matches the reply.
 */
package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import android.content.Intent
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RevokeOidcConsentLauncherImpl : RevokeOidcConsentLauncher {
    override fun launch(
        context: Context,
        listener: RevokeOidcConsentLauncher.Listener,
        clientName: String,
        scopes: List<String>
    ) {
        AppScope.launch(Dispatchers.Default) {
            // The screen is closed with the channel before the listener opens the next one.
            val response = MessageChannel().use { channel ->
                Intent(context, RevokeOidcConsentActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                    .addClientData(clientName, scopes)
                    .let(context::startActivity)
                // Suspends until the activity sends its first Response; no later messages are
                // read.
                channel.receive<RevokeOidcConsentActivity.Response>()
            }
            // Removal selected, complete and back each lead to their own listener method.
            when (response) {
                RevokeOidcConsentActivity.Response.OidcRemovalSelected -> listener.onOidcRemovalSelected()
                RevokeOidcConsentActivity.Response.Complete -> listener.onComplete()
                RevokeOidcConsentActivity.Response.Back -> listener.onBack()
            }
        }
    }
}
