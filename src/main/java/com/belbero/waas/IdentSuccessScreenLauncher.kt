/*
 * Wraps the success screen's callback in a suspending call that returns a WaaSResult. launch
 * suspends until onContinue fires and then yields Success(Unit). Errors raised while launching
 * become a Failure, and cancellation passes through to the caller.
 */
package com.belbero.waas

import android.content.Context
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class IdentSuccessScreenLauncher(
    private val context: Context,
    private val identSuccessLauncher: IdentSuccessLauncher,
) {

    suspend fun launch(): WaaSResult<Unit> {
        return handleCallback()
    }

    // Cancellation is rethrown; any other error is wrapped into a Failure.
    private suspend fun handleCallback(): WaaSResult<Unit> {
        return try {
            suspendCancellableCoroutine<Unit> { cont ->
                identSuccessLauncher.launch(
                    context,
                    object : IdentSuccessLauncher.Listener {

                        override fun onContinue() {
                            // The isActive check ignores a repeated onContinue or one arriving
                            // after cancellation, which would otherwise make resume throw.
                            if (cont.isActive) {
                                cont.resume(Unit)
                            }
                        }
                    })
            }

            Success(Unit)
        } catch (e: WaaSException) {
            // This catch comes before the Throwable one, so a WaaSException is kept as is instead
            // of being wrapped in WaaSGeneralException.
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation exceptions are the java.util.concurrent.CancellationException
            // on the JVM, so this check catches a cancelled caller's exception and rethrows it
            // instead of turning it into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
    }
}
