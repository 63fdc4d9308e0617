/*
 * Runs an SMS TAN flow in three stages: send the TAN, pass the String from a successful send to
 * the verify executor, then map the outcome to an SmsTanResponse. Each stage wraps its result in a
 * Success and flattens it, so a Failure from an earlier stage moves on unchanged. An exception
 * thrown in a stage becomes a Failure. A WaaSException is kept as the error, and any other
 * throwable is wrapped in WaaSGeneralException. CancellationException is rethrown so that
 * coroutine cancellation still propagates.
 */
package com.belbero.waas.sms

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

internal class SmsTanLauncherImpl(
    private val sendSmsTanExecutor: SendSmsTanExecutor,
    private val verifySmsTanExecutor: VerifySmsTanExecutor
) : SmsTanLauncher {

    override suspend fun launch(): WaaSResult<SmsTanResponse> {
        // Send the SMS TAN; on success the result carries the data needed for verification.
        val sendResult: WaaSResult<String> = sendSmsTanExecutor.execute()

        // The verify executor runs only when sending succeeded. A send Failure becomes the verify
        // result as it is.
        val verifyResult = try {
            Success(
                when (sendResult) {
                    is Success -> verifySmsTanExecutor.execute(sendResult.data)
                    is Failure -> sendResult
                }
            )
        } catch (e: WaaSException) {
            Failure(error = e)
        } catch (e: Throwable) {
            // Coroutine cancellation must not be turned into a Failure.
            if (e is CancellationException) throw e

            Failure(error = WaaSGeneralException(e))
        }.flatten()

        // A successful verification maps to SmsTanResponse.Succeeded.
        val succeededResult = try {
            // Any successful verification result, whatever it holds, maps to the same Succeeded
            // response.
            Success(
                when (verifyResult) {
                    is Success -> Success(SmsTanResponse.Succeeded)
                    is Failure -> verifyResult
                }
            )
        } catch (e: WaaSException) {
            Failure(error = e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            Failure(error = WaaSGeneralException(e))
        }.flatten()

        // A cancellation by the user maps to SmsTanResponse.Cancelled.
        return try {
            Success(
                when (succeededResult) {
                    is Success -> succeededResult
                    is Failure -> if (succeededResult.error is SmsTanException.Cancelled) {
                        // Only a Failure whose error is SmsTanException.Cancelled is mapped
                        // through just to the Cancelled response.
                        succeededResult.just(SmsTanResponse.Cancelled)
                    } else {
                        succeededResult.just(succeededResult.error)
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(error = e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e

            Failure(error = WaaSGeneralException(e))
        }.flatten()
    }
}
