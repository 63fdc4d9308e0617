/*
 * Opens the biometric consent activity and passes the user's answers back to a listener. Launch
 * starts a coroutine in AppScope. That coroutine creates a MessageChannel, attaches it to the
 * intent with the strong-sensor flag, starts the activity and then receives Response values from
 * the channel one at a time. Each response goes to the matching listener callback. A ShowInfo
 * response keeps the loop waiting, and Continue or Cancel ends it.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.content.Context
import android.content.Intent

import com.belbero.waas.biometric.TiBiometricConsentScreenLauncher
import com.belbero.waas.core.ti.aok.biometric.TiBiometricConsentActivity.Response
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance

import kotlinx.coroutines.launch

class TiBiometricConsentScreenLauncherImpl : TiBiometricConsentScreenLauncher {

    override fun launch(
        context: Context,
        strongBiometricSensors: Boolean,
        listener: TiBiometricConsentScreenLauncher.Listener,
    ) {
        // launch returns at once; the listener is called later, from inside this coroutine, as
        // each response arrives.
        AppScope.launch {
            // use closes the channel once the loop ends after Continue or Cancel, and also if
            // receive throws.
            MessageChannel().use { channel ->
                val intent = Intent(context, TiBiometricConsentActivity::class.java)
                    .singleInstance()
                    .putExtra("com.belbero.waas/EXTRA_STRONG_BIOMETRIC_SENSORS", strongBiometricSensors)
                    .putMessageChannel(channel)

                context.startActivity(intent)

                // ShowInfo leaves the screen open, so keep waiting for the next response
                do {
                    // Suspends until the activity sends its next response over the channel
                    // attached to the intent.
                    val response = channel.receive<Response>()
                    when(response) {
                        Response.Continue -> listener.onContinue()
                        Response.ShowInfo -> listener.onShowInfo()
                        Response.Cancel -> listener.onCancel()
                    }
                } while (response is Response.ShowInfo)
            }
        }
    }
}
