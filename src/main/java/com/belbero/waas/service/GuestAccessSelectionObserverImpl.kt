/*
 * Wraps the callback-based GuestAccessSelector in a suspending call: awaitResult suspends, shows
 * the selector with the options and app name, and resumes with the picked GuestLoginOption, or
 * with null if the user cancels.
 */
package com.belbero.waas.service

import android.content.Context
import com.belbero.waas.GuestAccessSelector
import com.belbero.waas.GuestLoginOption
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class GuestAccessSelectionObserverImpl(
    private val guestAccessSelector: GuestAccessSelector,
    private val context: Context
) : GuestAccessSelectionObserver {

    override suspend fun awaitResult(options: List<GuestLoginOption>, appName: String): GuestLoginOption? =
        suspendCancellableCoroutine { cont ->
            guestAccessSelector.launchSelector(
                context = context,
                options = options,
                appName = appName,
                onMethodSelectedListener = object : GuestAccessSelector.GuestAccessSelectionListener {
                    override fun onMethodSelected(guestAccessMethod: GuestLoginOption) {
                        // Guards against resuming a continuation that was cancelled or already
                        // resumed, because a second resume would throw.
                        if (cont.isActive) {
                            cont.resume(guestAccessMethod)
                        }
                    }

                    override fun onSelectionCancelled() {
                        // Cancelling the selection yields null instead of throwing.
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                }
            )
        }
}
