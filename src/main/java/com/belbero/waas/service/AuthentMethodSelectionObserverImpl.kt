/*
 * Bridges the callback-based AuthentMethodSelector into a suspending call: await suspends the
 * coroutine, launches the selector with the given options and app name, and resumes with the
 * chosen option, or with null when the selection is cancelled.
 */
package com.belbero.waas.service

import android.content.Context
import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.AuthentMethodSelector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class AuthentMethodSelectionObserverImpl(
    private val authentMethodSelector: AuthentMethodSelector,
    private val context: Context
) : AuthentMethodSelectionObserver {

    override suspend fun await(options: List<AuthentMethodOption>, appName: String?): AuthentMethodOption? =
        suspendCancellableCoroutine { cont ->
            authentMethodSelector.launchSelector(
                context = context,
                options = options,
                listener = object : AuthentMethodSelector.AuthentMethodSelectionListener {
                    override fun onAuthentMethodSelected(option: AuthentMethodOption) {
                        // The isActive check skips resuming a coroutine that is already cancelled
                        // or resumed, since resuming a CancellableContinuation twice throws.
                        if (cont.isActive) {
                            cont.resume(option)
                        }
                    }

                    override fun onSelectionCancelled() {
                        if (cont.isActive) {
                            // Cancellation is reported as null rather than as an exception.
                            cont.resume(null)
                        }
                    }
                },
                appName = appName
            )
        }
}
