package com.belbero.waas.eid.ui

import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

internal class FailureHandler(
    private val preScanErrorHandler: PreScanErrorHandler,
    private val postScanErrorHandler: PostScanErrorHandler
) {

    /**
     * Presents the error of this failure to the user and gets the action the user wants to
     * perform. If the user chooses to retry, [retry] is called and its result is returned.
     *
     * A resulting failure is reported as an operation cancellation, wrapping its error in
     * [EIDException.OperationCancelledWithCause] unless it already is a cancellation.
     *
     * @param retry the operation to run again when the user chooses to retry
     */
    suspend fun <T> Failure.handleFailure(
        retry: suspend () -> WaaSResult<T>
    ): WaaSResult<T> {
        // Only pre-scan and post-scan eID errors are shown to the user. Any other error maps
        // straight to Cancel, with no dialog.
        val actionResult: WaaSResult<FailureActions> = when (val failureError = error) {
            is EIDException.PreScanEIDException -> preScanErrorHandler.handle(failureError)
            is EIDException.PostScanEIDException -> postScanErrorHandler.handle(failureError)
            else -> this.just(FailureActions.Cancel)
        }
        // The outcome is nested in Success so that an exception thrown by retry() or by the
        // handlers and the inner result can be merged by flatten() into one WaaSResult.
        val wrapped: WaaSResult<WaaSResult<T>> = try {
            Success(
                when (actionResult) {
                    is Success -> when (actionResult.data) {
                        FailureActions.Retry -> retry()
                        // Cancel becomes a failure again, carrying the original error, so the
                        // mapping below reports it as a cancellation.
                        FailureActions.Cancel -> actionResult.just(this@handleFailure.error)
                    }
                    is Failure -> actionResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so the caller's scope still cancels rather than
            // receiving a Failure.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        val result: WaaSResult<T> = wrapped.flatten()

        // Any remaining failure is reported as a cancellation of the operation.
        val mapped: WaaSResult<WaaSResult<T>> = try {
            Success(
                when (result) {
                    is Success -> result
                    is Failure -> {
                        val resultError = result.error
                        // Errors that already are cancellations are kept as they are, so repeated
                        // handling never nests OperationCancelledWithCause.
                        Failure(
                            if (resultError is EIDException.OperationCancelled ||
                                resultError is EIDException.OperationCancelledWithCause
                            ) {
                                resultError
                            } else {
                                EIDException.OperationCancelledWithCause(resultError)
                            }
                        )
                    }
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }
        return mapped.flatten()
    }
}
