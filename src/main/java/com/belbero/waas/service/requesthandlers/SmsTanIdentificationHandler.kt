/*
 * Launches the SMS TAN identification step and reduces its outcome to a single WaaSResult<Unit>
 * for the caller. A launch Failure passes through unchanged, and each SmsTanResponse is mapped
 * through just.
 */
package com.belbero.waas.service.requesthandlers

import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.sms.SmsTanLauncher
import com.belbero.waas.sms.SmsTanResponse
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

internal class SmsTanIdentificationHandler(private val smsTanLauncher: SmsTanLauncher) {
    suspend fun handle(): WaaSResult<Unit> {
        // launch is called outside the try, so anything it throws reaches the caller uncaught.
        val launchResult = smsTanLauncher.launch()
        val result: WaaSResult<WaaSResult<Unit>> = try {
            Success(
                when (launchResult) {
                    is Success -> when (launchResult.data) {
                        // A user cancel is paired with RestartByUser, which marks the
                        // identification flow as one the user restarts.
                        SmsTanResponse.Cancelled -> launchResult.just(UserException.IdentFlow.RestartByUser)
                        SmsTanResponse.Succeeded -> launchResult.just(Unit)
                    }
                    is Failure -> launchResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops rather than turning into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The outer layer only carries exceptions thrown while mapping, and flatten merges it with
        // the inner result.
        return result.flatten()
    }
}
