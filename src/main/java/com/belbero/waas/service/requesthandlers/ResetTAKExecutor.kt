/*
 * Runs a reset through the injected SecurityChecker and reports the outcome only through
 * LocalLogger debug messages. The checker's result becomes a WaaSResult<Unit>, is wrapped so that
 * errors thrown while mapping turn into Failure values, and is then flattened.
 */
package com.belbero.waas.service.requesthandlers

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class ResetTAKExecutor(private val securityChecker: SecurityChecker) {
    // The reset outcome is only logged; failures are wrapped and not passed on.
    suspend fun execute() {
        try {
            // Exceptions thrown by reset itself are not covered by the inner try, so they reach
            // the outer catches, which log their message.
            val resetResult = securityChecker.reset()
            val result: WaaSResult<WaaSResult<Unit>> = try {
                Success(
                    when (resetResult) {
                        is Success -> {
                            LocalLogger.d("TAK Reset Completed")
                            Success(Unit)
                        }
                        is Failure -> resetResult
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Coroutine cancellation is rethrown rather than wrapped, so a cancelled caller
                // stops instead of getting a logged failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // Flattening merges the nested result into one, which execute logs on failure and then drops.
            val flattened = result.flatten()
            // Only failure is logged here, because success was already logged while mapping.
            if (flattened is Failure) LocalLogger.d("TAK Reset Failed")
            Success(flattened)
        } catch (e: WaaSException) {
            LocalLogger.d("TAK Reset Failed: ${e.message}")
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            LocalLogger.d("TAK Reset Failed: ${e.message}")
            Failure(WaaSGeneralException(e))
        }
    }
}
