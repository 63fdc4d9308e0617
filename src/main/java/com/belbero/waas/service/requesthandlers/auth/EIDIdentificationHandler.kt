/*
 * Runs an eID identification flow as a chain of steps: an intro screen, then session-id retrieval
 * through a retriever built for the identification type, then fetching and saving the eID data.
 * Each step sits in catchingResult, so a thrown exception becomes a Failure value. A Failure from
 * one step is passed through unchanged by every later step, which skips their work. The last
 * failure is routed by error kind to an in-progress screen, a general exception or the
 * data-mismatch handler.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.EidIntroScreenLauncher
import com.belbero.waas.account.EIDData
import com.belbero.waas.account.EIDEndpoint
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.errorhandling.UserErrorCodes
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidDataMismatchCaseHandler
import com.belbero.waas.service.requesthandlers.auth.failedidentification.eid.EidInProgressScreenLauncher
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.InProgressHttpException
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

/**
 * When this code appears in a failure's logMessage, the flow throws a general exception, and the
 * outer catchingResult turns it into a Failure.
 */
private const val EID_SERVER_NON_RESPONSIVE_ERROR_CODE = "EID_ADP_001"

/**
 * Runs [block] and turns any thrown exception (except cancellation) into a [Failure].
 */
private inline fun <T> catchingResult(block: () -> WaaSResult<T>): WaaSResult<T> {
    // Wrapping the block's own result in Success gives a thrown exception and a returned Failure
    // the same nested type, and flatten then yields a single-level result.
    val wrapped: WaaSResult<WaaSResult<T>> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so coroutine cancellation keeps propagating instead of being
        // reported as an ordinary Failure.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
    return wrapped.flatten()
}

internal class EIDIdentificationHandler(
    private val eidEndpoint: EIDEndpoint,
    private val eidSessionIdRetrieverFactory: EidSessionIdRetrieverFactory,
    private val verifyIdentificationFailedHandler: EidDataMismatchCaseHandler,
    private val eidIntroScreenLauncher: EidIntroScreenLauncher,
    private val eidInProgressScreenLauncher: EidInProgressScreenLauncher,
) {
    /**
     * This outer wrapper also catches the general exception thrown for the non-responsive server
     * code, and any exception thrown by the display calls.
     */
    suspend fun handle(eidIdentificationType: EidIdentificationType): WaaSResult<Unit> = catchingResult {

        val shouldContinueFlow: WaaSResult<Boolean> = catchingResult {
            Success(eidIntroScreenLauncher.launch())
        }
        val introResult: WaaSResult<Unit> = catchingResult {
            when (shouldContinueFlow) {
                is Success -> {
                    // If the user declines, the thrown exception becomes a Failure, which the
                    // final routing recognises by its error code.
                    if (!shouldContinueFlow.data) throw UserException.IdentFlow.RestartByUser
                    Success(Unit)
                }

                is Failure -> shouldContinueFlow
            }
        }
        val retrieverResult: WaaSResult<EidSessionIdRetriever> = catchingResult {
            when (introResult) {
                is Success -> Success(eidSessionIdRetrieverFactory.createForIdentification(eidIdentificationType))
                is Failure -> introResult
            }
        }
        // retrieve() already returns a WaaSResult, so its result is used without wrapping.
        val sessionIdResult: WaaSResult<String> = catchingResult {
            when (retrieverResult) {
                is Success -> retrieverResult.data.retrieve()
                is Failure -> retrieverResult
            }
        }
        val eidDataResult: WaaSResult<EIDData> = catchingResult {
            when (sessionIdResult) {
                is Success -> eidEndpoint.fetchAndSaveEidData(sessionIdResult.data)
                is Failure -> sessionIdResult
            }
        }
        // The fetched EIDData is dropped here, because only success or failure decides the
        // outcome.
        val identificationResult: WaaSResult<Unit> = catchingResult {
            when (eidDataResult) {
                is Success -> Success(Unit)
                is Failure -> eidDataResult
            }
        }

        when (identificationResult) {
            is Success -> identificationResult
            is Failure -> {
                val error = identificationResult.error
                when {
                    error.errorCode == UserErrorCodes.IdentFlow.RestartByUser -> identificationResult.just(error)
                    // For in-progress errors, the screen's display result becomes the handler's
                    // result.
                    error is InProgressHttpException -> {
                        eidInProgressScreenLauncher.display(error)
                    }

                    error.logMessage.contains(EID_SERVER_NON_RESPONSIVE_ERROR_CODE) -> {
                        throw WaaSGeneralException()
                    }

                    else -> {
                        // A failure to show the mismatch screen is wrapped in OperationFailure
                        // tagged with Operation.EID, while a success is returned unchanged.
                        val displayResult: WaaSResult<Unit> = verifyIdentificationFailedHandler.display(error)
                        catchingResult {
                            when (displayResult) {
                                is Success -> displayResult
                                is Failure -> Failure(OperationFailure(displayResult.error, Operation.EID))
                            }
                        }
                    }
                }
            }
        }
    }
}
