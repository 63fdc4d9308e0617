/*
 * Turns a failed eGK identification into a user-facing step and a result. A conflict or
 * bad-request error shows the mismatch screen and suspends until the user acts on it. Any other
 * error shows the general verification error screen and returns at once. Neither path yields
 * Success: the caller gets either the restart signal or the original error.
 */
package com.belbero.waas.service.requesthandlers.auth.failedidentification.egk

import android.content.Context
import com.belbero.waas.EgkDataMismatchScreenLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.ConflictException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EgkDataMismatchCaseHandler(
    private val context: Context,
    private val launcher: EgkDataMismatchScreenLauncher,
    private val verifyIdentificationErrorLauncher: VerifyIdentificationErrorLauncher
) {

    /**
     * The mismatch branch resumes only with exceptions, so there the caller sees a throw rather
     * than a WaaSResult. Only the other branch hands back a Failure value.
     */
    suspend fun display(exception: WaaSException): WaaSResult<Unit> =
        if (exception is ConflictException || exception is BadRequestException) {
            suspendCancellableCoroutine { continuation ->
                launcher.launch(context, object : EgkDataMismatchScreenLauncher.Listener {
                    override fun onContinue() {
                        // The isActive guard stops a late callback, or a second one after the
                        // coroutine already resumed or was cancelled, from resuming it twice.
                        if (continuation.isActive) {
                            continuation.resumeWithException(UserException.IdentFlow.RestartByUser)
                        }
                    }

                    override fun onClosed() {
                        if (continuation.isActive) {
                            // Closing the screen rethrows the incoming error unchanged, whereas
                            // continuing asks the caller to restart the flow.
                            continuation.resumeWithException(exception)
                        }
                    }
                })
            }
        } else {
            verifyIdentificationErrorLauncher.launch(context)
            // The throw is caught straight away and wrapped in a Failure, so this branch returns
            // without waiting on the error screen.
            try {
                throw UserException.IdentFlow.RestartByUser
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Cancellation is rethrown rather than wrapped, so coroutine cancellation still
                // propagates to the caller.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
        }
}
