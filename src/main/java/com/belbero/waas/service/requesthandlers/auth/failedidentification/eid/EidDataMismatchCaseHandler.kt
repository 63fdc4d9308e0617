/*
 * Decides what the user sees after an eID identification fails. Only a bad-request error opens the
 * eID mismatch screen and waits for the user. Any other error, conflicts included, opens the
 * general verification error screen and returns straight away. Either way the caller never gets
 * Success: it gets the restart signal or the original error.
 */
package com.belbero.waas.service.requesthandlers.auth.failedidentification.eid

import android.content.Context
import com.belbero.waas.EidDataMismatchScreenLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EidDataMismatchCaseHandler(
    private val context: Context,
    private val launcher: EidDataMismatchScreenLauncher,
    private val verifyIdentificationErrorLauncher: VerifyIdentificationErrorLauncher
) {

    suspend fun display(exception: WaaSException): WaaSResult<Unit> =
        if (exception is BadRequestException) {
            suspendCancellableCoroutine { continuation ->
                launcher.launch(context, object : EidDataMismatchScreenLauncher.Listener {
                    override fun onContinue() {
                        // Continuing resumes with the restart signal. The isActive guard stops a
                        // repeated or late callback from resuming a second time.
                        if (continuation.isActive) {
                            continuation.resumeWithException(UserException.IdentFlow.RestartByUser)
                        }
                    }

                    override fun onClosed() {
                        if (continuation.isActive) {
                            // Closing the screen passes back the very exception that display
                            // received.
                            continuation.resumeWithException(exception)
                        }
                    }
                })
            }
        } else {
            verifyIdentificationErrorLauncher.launch(context)
            // The thrown restart signal is caught at once and returned as a Failure. Only
            // cancellation escapes as a throw.
            try {
                throw UserException.IdentFlow.RestartByUser
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
        }
}
