/*
 * Suspends a coroutine behind a no-internet dialog until the user taps Retry. warnAndAwaitRetry
 * wraps showDialog in a cancellable continuation, and the dialog comes from the injected factory.
 * The Retry listener is where the continuation is resumed, so the caller stays suspended until
 * that button is pressed or the coroutine is cancelled.
 */
package com.belbero.waas.utils.connectivity

import com.belbero.waas.utils.R
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal interface ConnectivityFailureWarner {

    suspend fun warnAndAwaitRetry()

    class DefaultImpl(
        private val factory: WaaSDialogBuilder.Factory
    ) : ConnectivityFailureWarner {

        override suspend fun warnAndAwaitRetry() = suspendCancellableCoroutine<Unit> { continuation ->
            showDialog(continuation)
        }

        // Shows a non-cancelable dialog and resumes the continuation once "Retry" is clicked
        internal fun showDialog(continuation: CancellableContinuation<Unit>) {
            factory.newBuilder()
                .setTitle(R.string.no_internet_connection_title)
                .setMessage(R.string.no_internet_connection_description)
                .setCancelable(false)
                .setPositiveButton(R.string.retry) { di, _ ->
                    di.dismiss()
                    // Skips resuming if the coroutine was cancelled while the dialog was open, or
                    // if it was already resumed.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
                .build()
                .show()
        }

    }

}
