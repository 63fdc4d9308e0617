/*
 * Shows the consent-missing screen and suspends the caller until the listener reports that the
 * screen has closed, then returns Success. Nothing about the screen's content is passed back, so
 * the result only signals that the user has dismissed it. A WaaSException thrown while launching
 * becomes a Failure, and any other throwable is wrapped in WaaSGeneralException.
 * CancellationException is rethrown so the caller's cancellation is not turned into a Failure.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.ConsentMissingScreenLauncher
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult

import java.util.concurrent.CancellationException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ConsentErrorHandlerImpl(
    private val context: Context,
    private val screenLauncher: ConsentMissingScreenLauncher,
) : ConsentErrorHandler {
    override suspend fun handle(): WaaSResult<Unit> {
        return try {
            // Suspends until the consent-missing screen has been closed.
            suspendCancellableCoroutine<Unit> { cont ->
                screenLauncher.launch(context, object : ConsentMissingScreenLauncher.ErrorScreenListener {
                    override fun onClosed() {
                        // Once the continuation has resumed or been cancelled, isActive is false.
                        // This guard keeps a repeated or late onClosed call from resuming the
                        // continuation a second time, which would throw.
                        if (cont.isActive) cont.resume(Unit)
                    }
                })
            }
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
    }
}
