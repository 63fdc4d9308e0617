/*
 * Runs one email verification round in a separate activity and reports the user's choice through a
 * listener. Launch starts the screen with a message channel attached, sends it the verification
 * params and then suspends for a single reply. Each of the three handled replies first sends the
 * screen a finish request and then makes the matching listener call. That way the screen is told
 * to close before the caller reacts.
 */
package com.belbero.waas.core.ti.aok.email

import android.content.Context
import android.content.Intent
import com.belbero.waas.EmailVerifier
import com.belbero.waas.core.ti.aok.email.verifier.EmailVerifierActivity
import com.belbero.waas.core.ti.aok.email.verifier.EmailVerifierActivity.Request
import com.belbero.waas.core.ti.aok.email.verifier.EmailVerifierActivity.Response
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmailVerifierImpl : EmailVerifier {

    override fun launch(context: Context, listener: EmailVerifier.Listener, params: EmailVerifier.Params) {
        AppScope.launch(context = Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, EmailVerifierActivity::class.java)
                .singleInstance()
                .putMessageChannel(channel)

            // Launch the verifier screen, then talk to it over the message channel
            context.startActivity(intent)

            channel.use {
                // The params reach the screen over the channel, not as intent extras.
                channel.send(Request.StartEmailVerification(params))

                when (val response = channel.receive() as Response) {
                    is Response.EmailVerificationCancelled -> {
                        channel.send(Request.FinishVerification)
                        listener.onEmailVerificationCancelled()
                    }

                    is Response.VerifyEmailWithCode -> {
                        channel.send(Request.FinishVerification)
                        listener.onVerifyEmail(response.code)
                    }

                    // This branch matches by equality, not by type, so the reply must equal that
                    // exact value.
                    Response.RequestNewVerificationCode -> {
                        channel.send(Request.FinishVerification)
                        listener.onRequestNewVerificationCode()
                    }
                }
            }
        }
    }
}
