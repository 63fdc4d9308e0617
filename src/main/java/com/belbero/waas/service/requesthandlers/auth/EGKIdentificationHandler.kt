package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.EgkIntroScreenLauncher
import com.belbero.waas.account.CreateEgkDocRequestDTO
import com.belbero.waas.account.EGKApi
import com.belbero.waas.egk.EgkLauncher
import com.belbero.waas.egk.EgkResponse
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.requesthandlers.auth.failedidentification.egk.EgkDataMismatchCaseHandler
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.ConflictException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.InternalServerErrorException
import com.belbero.waas.utils.errorhandling.ServiceUnavailableException
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

/**
 * Handler that handles the flow from identification with the eGK card to creation of the documents. It shows
 * the initial intro screen, launches the e-Gk flow and creates the documents.
 *
 * @param egkLauncher The launcher for the e-GK flow.
 * @param egkApi The e-Gk API.
 * @param failedIdentificationHandler Handler in case the identification fails.
 * @param egkIntroScreenLauncher Launcher for the initial intro screen (before the e-Gk flow).
 */
internal class EGKIdentificationHandler(
    private val egkLauncher: EgkLauncher,
    private val egkApi: EGKApi,
    private val failedIdentificationHandler: EgkDataMismatchCaseHandler,
    private val egkIntroScreenLauncher: EgkIntroScreenLauncher,
) {

    /**
     * Each step runs only if the previous one succeeded. Otherwise it forwards the first Failure,
     * and flatten removes the extra result layer that catchWaaS adds.
     */
    suspend fun handle(): WaaSResult<Unit> {
        val introResult = catchWaaS { egkIntroScreenLauncher.launch() }
        // Not continuing from the intro screen restarts the flow.
        val introConfirmed = catchWaaS {
            when (introResult) {
                is Success -> {
                    if (!introResult.data) {
                        throw UserException.IdentFlow.RestartByUser
                    }
                    Success(Unit)
                }
                is Failure -> introResult
            }
        }.flatten()
        val egkResult = catchWaaS {
            when (introConfirmed) {
                is Success -> Success(egkLauncher.launch())
                is Failure -> introConfirmed
            }
        }.flatten()
        // A Cancelled or failed eGK response is thrown inside catchWaaS, so it becomes a Failure
        // and later steps are skipped.
        val jwtToken = catchWaaS {
            when (egkResult) {
                is Success -> when (val response = egkResult.data) {
                    is EgkResponse.Success -> Success(response.jwtToken)
                    // User cancelled egk flow. Restart doc creation
                    is EgkResponse.Cancelled -> throw UserException.IdentFlow.RestartByUser
                    is EgkResponse.Failure -> throw response.exception
                }
                is Failure -> egkResult
            }
        }.flatten()
        val request = catchWaaS {
            when (jwtToken) {
                is Success -> Success(CreateEgkDocRequestDTO(jwtToken.data))
                is Failure -> jwtToken
            }
        }.flatten()
        val created = catchWaaS {
            when (request) {
                is Success -> egkApi.createEgkDoc(request.data)
                is Failure -> request
            }
        }.flatten()
        // Only the four error types in shouldDisplayError go to the mismatch handler, and its
        // result replaces the failure. Any other error passes through unchanged.
        val handled = catchWaaS {
            when (created) {
                is Success -> created
                is Failure -> if (created.error.shouldDisplayError()) {
                    failedIdentificationHandler.display(created.error)
                } else {
                    created.just(created.error)
                }
            }
        }.flatten()
        // Every failure is tagged with Operation.EGK, including user restarts and errors that the
        // mismatch handler returns.
        return catchWaaS {
            when (handled) {
                is Success -> handled
                is Failure -> Failure(OperationFailure(handled.error, Operation.EGK))
            }
        }.flatten()
    }

    /**
     * Runs [block] and wraps its value in a [Success]. A [WaaSException] becomes a [Failure], any other
     * throwable except cancellation is wrapped in a [WaaSGeneralException].
     */
    private inline fun <T> catchWaaS(block: () -> T): WaaSResult<T> =
        try {
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown so it still stops the caller instead of becoming
            // a Failure that later steps would carry on with.
            if (e is CancellationException) {
                throw e
            }
            Failure(WaaSGeneralException(e))
        }

    /**
     * Chooses which document creation errors are shown through the mismatch handler.
     */
    private fun Throwable.shouldDisplayError(): Boolean = when (this) {
        is ConflictException,
        is BadRequestException,
        is ServiceUnavailableException,
        is InternalServerErrorException -> true

        else -> false
    }
}
