/*
 * Turns a failed EGK operation into a result carrying the error to report: a pre-scan error is
 * passed to the pre-scan handler to choose an action, and any other error leads straight to
 * Cancel. Each stage runs inside a catch that turns thrown errors into failures while letting
 * coroutine cancellation through, and the nested result is flattened after each stage.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException

internal class NfcFailureHandler(
    private val preScanErrorHandler: PreScanEgkErrorHandler
) {
    /**
     * Member extension, so it can only be called on a Failure within an NfcFailureHandler scope.
     */
    suspend fun Failure.handleFailure(): WaaSResult<WaaSException> {
        val operationSuccessResult: WaaSResult<FailureActions> = when (val cause = error) {
            is PreScanEgkException -> {
                preScanErrorHandler.handle(cause)
            }

            else -> {
                // Errors other than pre-scan ones get no handler and are cancelled.
                just(FailureActions.Cancel)
            }
        }

        val actionResult: WaaSResult<WaaSResult<WaaSException>> = try {
            Success(
                when (operationSuccessResult) {
                    is Success -> when (operationSuccessResult.data) {
                        // Cancel is the only action handled here, so a new FailureActions value
                        // needs a branch.
                        FailureActions.Cancel -> operationSuccessResult.just(error)
                    }

                    is Failure -> operationSuccessResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        val flattenedResult = actionResult.flatten()

        // Any failure that is not already a cancellation is wrapped as one, keeping its cause.
        val cancelledResult: WaaSResult<WaaSResult<WaaSException>> = try {
            Success(
                when (flattenedResult) {
                    is Success -> flattenedResult
                    is Failure -> {
                        val cause = flattenedResult.error
                        Failure(
                            if (cause !is OperationCancelledException && cause !is OperationCancelledWithCause) {
                                OperationCancelledWithCause(cause)
                            } else cause
                        )
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return cancelledResult.flatten()
    }
}
