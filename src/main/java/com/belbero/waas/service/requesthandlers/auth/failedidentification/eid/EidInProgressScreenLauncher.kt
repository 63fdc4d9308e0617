/*
 * Shows the eID in-progress screen and suspends until the user closes it or continues. Neither
 * action produces a value. Closing rethrows the exception passed to display, and continuing throws
 * the restart signal, so the declared WaaSResult is never actually returned.
 */
package com.belbero.waas.service.requesthandlers.auth.failedidentification.eid

import android.content.Context
import com.belbero.waas.EidInProgressLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EidInProgressScreenLauncher(
    private val context: Context,
    private val eidInProgressLauncher: EidInProgressLauncher
) {

    suspend fun display(
        exception: WaaSException
    ): WaaSResult<Unit> {
        return suspendCancellableCoroutine { continuation ->
            eidInProgressLauncher.launch(context, object : EidInProgressLauncher.Listener {
                override fun onClosed() {
                    // The isActive check keeps a late or repeated callback from resuming a
                    // coroutine that has already finished or been cancelled.
                    if (continuation.isActive) {
                        continuation.resumeWithException(exception)
                    }
                }

                override fun onContinue() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(UserException.IdentFlow.RestartByUser)
                    }
                }
            })
        }
    }
}
