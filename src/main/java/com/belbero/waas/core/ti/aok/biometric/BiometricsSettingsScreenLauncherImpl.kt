/*
 * Starts the biometric settings activity and connects it to the caller through a MessageChannel
 * placed in the intent. launch starts a coroutine in AppScope that creates the channel and a
 * ChangeNotifier. The coroutine passes the notifier back through a one-slot blocking queue, then
 * starts the activity. It then relays every response from the screen to the listener until a Close
 * response arrives. The caller's thread waits in take until the notifier has been put.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.content.Context
import android.content.Intent

import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.biometric.BiometricsScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

import java.util.concurrent.ArrayBlockingQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches the biometric screen. The launcher and screen exchange messages using a
 * [com.belbero.waas.utils.messenger.MessageChannel] through the intent extra.
 */
class BiometricsSettingsScreenLauncherImpl : BiometricsScreenLauncher {

    override fun launch(
        context: Context,
        state: BiometricScreenState,
        onToggleBiometricTriggered: BiometricsScreenLauncher.Listener
    ): BiometricsScreenLauncher.ChangeNotifier {
        // One slot is enough because each call puts exactly one notifier.
        val queue = ArrayBlockingQueue<BiometricsScreenLauncher.ChangeNotifier>(1)

        AppScope.launch {
            val channel = MessageChannel()

            val notifier = object : BiometricsScreenLauncher.ChangeNotifier {
                override fun onBiometricsStateUpdated(state: BiometricScreenState) {
                    // Each send runs in its own child coroutine of the launch coroutine, so the
                    // callback returns without waiting for delivery.
                    launch {
                        channel.send(BiometricsSettingsActivity.Request.BiometricsStateChanged(state))
                    }
                }

                override fun onBiometricsOperationFinished() {
                    launch {
                        channel.send(BiometricsSettingsActivity.Request.Close)
                    }
                }
            }
            // hand the notifier to the caller blocked on the queue
            withContext(Dispatchers.IO) {
                // The notifier is handed over before the activity starts, so the caller can hold
                // it before the screen exists.
                queue.put(notifier)
            }

            val intent = Intent(context, BiometricsSettingsActivity::class.java)
                .singleInstance()
                .putExtra("com.belbero.waas/EXTRA_STATE", state)
                .putMessageChannel(channel)
            context.startActivity(intent)
            // The use block closes the channel when the loop ends, whether by break or by an
            // exception.
            channel.use {
                for (response in it) {
                    when (response) {
                        is BiometricsSettingsActivity.Response.TiBiometricsToggled -> {
                            onToggleBiometricTriggered.onTiBiometricToggled(response.isChecked)
                        }
                        is BiometricsSettingsActivity.Response.PartnerBiometricsToggled -> {
                            onToggleBiometricTriggered.onPartnerBiometricToggled(response.isChecked)
                        }
                        is BiometricsSettingsActivity.Response.Close -> {
                            onToggleBiometricTriggered.onClosed()
                            // Close ends the relay loop after notifying the listener, so no later
                            // responses are forwarded.
                            break
                        }
                        BiometricsSettingsActivity.Response.OpenBiometricsInfoScreen -> {
                            onToggleBiometricTriggered.onOpenBiometricsInfoScreen()
                        }
                        BiometricsSettingsActivity.Response.CheckBiometricsAvailabilityStatus -> {
                            onToggleBiometricTriggered.onCheckBiometricsAvailabilityStatus()
                        }
                    }
                }
            }
        }
        // take blocks until the coroutine has put the notifier, which turns the asynchronous setup
        // into a synchronous return value.
        return queue.take()
    }
}
