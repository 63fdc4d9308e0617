/*
 * Turns the callback-based DeviceBindingRenewalIntroLauncher into a suspending call that shows the
 * intro screen with both article links and returns true when the user continues or false when they
 * cancel.
 */
package com.belbero.waas

import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class DeviceBindingRenewalIntroScreenLauncher(
    private val context: Context,
    private val deviceBindingRenewalIntroLauncher: DeviceBindingRenewalIntroLauncher
) {
    /**
     * Returns boolean if user wants to continue or not
     */
    suspend fun launch(eCareLink: String, ePrescriptionLink: String): Boolean {
        // The wait ends on the first listener callback or when the calling coroutine is cancelled.
        return suspendCancellableCoroutine { continuation ->
            deviceBindingRenewalIntroLauncher.launch(
                context,
                eCareLink,
                ePrescriptionLink,
                object :
                    DeviceBindingRenewalIntroLauncher.Listener {
                    override fun onContinue() {
                        // The isActive check makes a later callback a no-op, so the continuation
                        // is never resumed twice.
                        if (continuation.isActive) {
                            continuation.resume(true)
                        }
                    }

                    override fun onCancel() {
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                }
            )
        }
    }
}
