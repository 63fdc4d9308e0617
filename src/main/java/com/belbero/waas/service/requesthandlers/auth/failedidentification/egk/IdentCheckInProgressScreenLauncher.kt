/*
 * Shows the in-progress identification screen for a given method option and attribute status, then
 * suspends until the user picks one of its three actions. Closing the screen resumes with the
 * cancel signal. Choosing a different method resumes with the restart signal. Both surface to the
 * caller as throws rather than as a result value. Only the try-other-method action lets display
 * return normally, with Success.
 */
package com.belbero.waas.service.requesthandlers.auth.failedidentification.egk

import android.content.Context
import com.belbero.waas.AttributeStatus
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentificationInProgressLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class IdentCheckInProgressScreenLauncher(
    private val context: Context,
    private val egkInProgressLauncher: IdentificationInProgressLauncher
) {

    suspend fun display(option: IdentMethodOption, status: AttributeStatus): WaaSResult<Unit> {
        return suspendCancellableCoroutine { continuation ->
            egkInProgressLauncher.launch(context, option, status, object : IdentificationInProgressLauncher.Listener {
                override fun onClosed() {
                    // As in each callback here, the isActive guard drops a callback that arrives
                    // after the coroutine has already resumed or been cancelled.
                    if (continuation.isActive) {
                        continuation.resumeWithException(UserException.IdentFlow.CanceledByUser)
                    }
                }

                override fun onChooseDifferentMethod() {
                    if (continuation.isActive) {
                        continuation.resumeWithException(UserException.IdentFlow.RestartByUser)
                    }
                }

                override fun tryOtherMethod() {
                    if (continuation.isActive) {
                        // The result is built before resuming, and any non-cancellation throwable
                        // would be wrapped as a Failure instead of escaping the callback.
                        val result: WaaSResult<Unit> = try {
                            Success(Unit)
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        // Resuming with a value rather than an exception is what makes display
                        // return instead of throw.
                        continuation.resume(result)
                    }
                }
            })
        }
    }
}
