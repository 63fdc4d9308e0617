/*
 * Turns IdentMethodSelector's listener callbacks into a suspending call: awaitResult suspends,
 * launches the selector with the options, and resumes with the chosen IdentMethodOption, or with
 * null once the selection is cancelled.
 */
package com.belbero.waas.service

import android.content.Context
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentMethodSelector
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class IdentMethodSelectionObserverImpl(
    private val identMethodSelector: IdentMethodSelector,
    private val context: Context
) : IdentMethodSelectionObserver {

    override suspend fun awaitResult(options: List<IdentMethodOption>): IdentMethodOption? =
        suspendCancellableCoroutine { cont ->
            identMethodSelector.launchSelector(
                context = context,
                options = options,
                onIdentMethodSelected = object : IdentMethodSelector.IdentMethodSelectionListener {
                    override fun onIdentMethodSelected(identMethodOption: IdentMethodOption) {
                        // Only an active continuation is resumed, so a late callback after
                        // cancellation, or a repeated callback, does not throw.
                        if (cont.isActive) {
                            cont.resume(identMethodOption)
                        }
                    }

                    override fun onSelectionCancelled() {
                        if (cont.isActive) {
                            // Null signals cancellation to the caller.
                            cont.resume(null)
                        }
                    }
                }
            )
        }
}
