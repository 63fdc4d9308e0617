/*
 * Runs the terms-and-conditions step of sign-in. It opens the selector screen on the main
 * dispatcher and suspends until the user continues. It then sends the accepted versions with the
 * login session to the auth service, rechecks account status, and pairs that status with the
 * credentials. Each step yields a WaaSResult, and the chain stops at the first Failure.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context

import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.TermsAndConditionsSelector.AcceptedTermsAndConditions
import com.belbero.waas.TermsAndConditionsSelector.TermsAndConditions
import com.belbero.waas.TermsAndConditionsSelector.TermsAndConditionsListener
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TermsConditionsHandler(
    private val context: Context,
    private val termsConditionsSelector: TermsAndConditionsSelector,
    private val mainDispatcher: CoroutineDispatcher,
    private val authService: AuthService,
    private val accountStatusChecker: AccountStatusChecker
) {

    /**
     * The steps run in a fixed order, so a Failure from displaying, submitting or rechecking is
     * returned as is and no later block runs.
     */
    suspend fun handle(
        status: AccountStatus.Prerequisites.TermsConditionsConfirmationRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<TermsConditionsResult> =
        wrapInResult { displayTermsConditions(authCredentials.email, status.termsAndConditions) }
            .flatMapResult { termsConditions(it, status.loginSession) }
            .flatMapResult { accountStatusChecker.checkStatus(authCredentials) }
            .flatMapResult {
                Success(
                    TermsConditionsResult(
                        status = it,
                        authCredentials = authCredentials
                    )
                )
            }

    /**
     * A null acceptance sends null for all three versions, and a null loginSession is passed on as
     * given.
     */
    private suspend fun termsConditions(
        acceptedTermsAndConditions: AcceptedTermsAndConditions?,
        loginSession: String?
    ): WaaSResult<Unit> =
        authService.termsConditions(
            loginSession,
            acceptedTermsAndConditions?.privacyStatementVersion,
            acceptedTermsAndConditions?.consentDataProcessingVersion,
            acceptedTermsAndConditions?.termsOfUseVersion
        )

    /**
     * The screen is opened on mainDispatcher. The coroutine stays suspended until the listener
     * fires, so if onContinue is never called the call ends only through cancellation.
     */
    private suspend fun displayTermsConditions(email: String?, termsAndConditions: TermsAndConditions): AcceptedTermsAndConditions =
        withContext(mainDispatcher) {
            suspendCancellableCoroutine { continuation ->
                val listener = object : TermsAndConditionsListener {
                    override fun onContinue(acceptedTermsAndConditions: AcceptedTermsAndConditions) {
                        // The isActive check skips resuming after cancellation or an earlier
                        // resume, so a repeated onContinue call does not throw.
                        if (continuation.isActive) {
                            continuation.resume(acceptedTermsAndConditions)
                        }
                    }
                }

                termsConditionsSelector.openTermsConditionsScreen(context, email, termsAndConditions, listener)
            }
        }
}

// Runs the block and turns thrown errors into a Failure; cancellation is rethrown.
private inline fun <T> wrapInResult(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Without this check, the generic catch would turn coroutine cancellation into a Failure
        // and the caller would carry on.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

// Continues with the block on success, passes a failure through unchanged.
private inline fun <T, R> WaaSResult<T>.flatMapResult(block: (T) -> WaaSResult<R>): WaaSResult<R> =
    wrapInResult {
        // Exceptions thrown by block are caught here, and the nested WaaSResult is reduced to a
        // single level by flatten.
        when (this) {
            is Success -> block(data)
            is Failure -> this
        }
    }.flatten()
