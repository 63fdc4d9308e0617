/*
 * Runs the settings flow that withdraws a user's consent to terms and conditions, keeping an
 * in-progress screen open throughout. It loads the accepted terms, shows a revoker screen to pick
 * what to withdraw, resolves the user's auth id, and sends the revocation behind a two-factor
 * confirmation. It then waits for the user to acknowledge a success screen, logs out and clears
 * caches. Each step is chained through WaaSResult, so the first failure skips the rest, and the
 * file's private helpers turn thrown errors into failures.
 */
package com.belbero.waas.service.requesthandlers.termsandconditions

import android.content.Context
import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.TermsRevocationSuccessLauncher
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.errorhandling.UserErrorCodes
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.requesthandlers.handleTwoFaDeactivation
import com.belbero.waas.service.requesthandlers.settings.SettingsOptionResult
import com.belbero.waas.service.response.Operation
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.twofa.waitingtwofa.TwoFaProtectedCall
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatMap
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Callback-based screens (revoker, success) are bridged into suspending calls so the whole flow
 * reads as one sequential chain.
 */
internal class TermsAndConditionsRevokerExecutor(
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val context: Context,
    private val authService: AuthService,
    private val termsAndConditionsRevoker: TermsAndConditionsRevoker,
    private val twoFactorController: TwoFactorController,
    private val cacheCleanerHandler: CacheCleanerHandler,
    private val responseHandler: ResponseHandler,
    private val authIdProvider: AuthIdProvider,
    private val termsRevocationSuccessLauncher: TermsRevocationSuccessLauncher
) {

    /**
     * Returns USER_LOGGED_OUT after a completed revocation, or OPERATION_CANCELLED when the user
     * backs out of the revoker screen.
     */
    suspend fun execute(): WaaSResult<SettingsOptionResult> {
        // Launched before any work so the user sees progress until the finally block closes it.
        val inProgressActivity = inProgressActivityLauncher.launch()

        try {
            // Each flatMap runs only if the previous step succeeded, so a failed fetch never shows
            // the revoker.
            return authService.getAcceptedTermsAndConditions()
                .flatMap { runCatchingWaaSErrorToWaaSResult { displayRevoker(it) } }
                .flatMap { revokedTermsAndConditions ->
                    getIdentity().flatMap { identity -> revoke(identity, revokedTermsAndConditions) }
                }
                .flatMap {
                    launchSuccess()
                    Success(Unit)
                }
                .flatMap {
                    // The logout result is only inspected, never propagated as a failure, so
                    // clearCaches still runs after a failed logout.
                    val logoutResult = authService.logout()
                    // A failed logout does not stop the revocation flow
                    runCatchingWaaSErrorToWaaSResult {
                        when (logoutResult) {
                            is Success -> logoutResult
                            is Failure -> Success(Unit)
                        }
                    }.flatten()
                        .flatMap { cacheCleanerHandler.clearCaches() }
                }
                .map { "Terms and Conditions Revocation Completed" }
                .handleBy(responseHandler, Operation.REVOKE_TERMS_AND_CONDITIONS_CONSENT)
                .map { SettingsOptionResult.USER_LOGGED_OUT as SettingsOptionResult }
                .let { result ->
                    runCatchingWaaSErrorToWaaSResult<WaaSResult<SettingsOptionResult>> {
                        // A cancel from the revoker screen surfaces here as a failure with the
                        // Cancelled code and is turned into OPERATION_CANCELLED instead of an
                        // error.
                        when (result) {
                            is Success -> result
                            is Failure -> if (result.error.errorCode == UserErrorCodes.TermsAndConditions.Revocation.Cancelled) {
                                result.just(SettingsOptionResult.OPERATION_CANCELLED)
                            } else {
                                result.just(result.error)
                            }
                        }
                    }.flatten()
                }
        } finally {
            // Runs on success, failure, thrown exceptions and coroutine cancellation alike.
            inProgressActivity.finish()
        }
    }

    /**
     * Suspends until the revoker screen reports a choice through its listener.
     */
    private suspend fun displayRevoker(
        acceptedTermsToRevoke: TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke
    ): TermsAndConditionsRevoker.RevokedTermsAndConditions = suspendCancellableCoroutine { continuation ->

        termsAndConditionsRevoker.launch(context, acceptedTermsToRevoke, object : TermsAndConditionsRevoker.Listener {
            override fun onCancelRevocation() {
                // Cancelling resumes with an exception, which the caller's wrapper converts into a
                // failure.
                continuation.resumeWithException(UserException.TermsAndConditions.Revocation.Cancelled)
            }

            override fun onContinueRevocation(revokedTermsAndConditions: TermsAndConditionsRevoker.RevokedTermsAndConditions) {
                continuation.resume(revokedTermsAndConditions)
            }
        })
    }

    /**
     * Suspends until the user acknowledges the success screen, so logout only happens afterwards.
     */
    private suspend fun launchSuccess() = suspendCancellableCoroutine<Unit> { continuation ->

        termsRevocationSuccessLauncher.launch(context, object : TermsRevocationSuccessLauncher.Listener {
            override fun successAcknowledged() {
                // An acknowledgement arriving after the coroutine was cancelled is ignored.
                if (continuation.isActive) {
                    continuation.resume(Unit)
                }
            }
        })
    }

    private suspend fun getIdentity(): WaaSResult<UserIdentity> {
        // A thrown error while reading the auth id becomes a failure; a missing id is turned into
        // a failure below.
        return runCatchingWaaSErrorToWaaSResult { authIdProvider.getAuthId() }
            .flatMap { authId ->
                if (authId == null) {
                    Failure(WaaSGeneralException(KotlinNullPointerException("Auth id not found")))
                } else {
                    Success(authId)
                }
            }
            .map { UserIdentity.AuthId(it) }
    }

    /**
     * The returned value of the two-factor confirmation is only used for the deactivation hook;
     * the caller just gets Unit.
     */
    private suspend fun revoke(
        identity: UserIdentity,
        revokedTermsAndConditions: TermsAndConditionsRevoker.RevokedTermsAndConditions
    ): WaaSResult<Unit> {
        val twoFactorConnection = twoFactorController.connect()
        // Wraps the three selected document versions into the call that the two-factor connection
        // runs once confirmation is obtained.
        val twoFaProtectedCall = object : TwoFaProtectedCall<Unit> {
            override suspend fun invoke() = authService.revokeTermsAndConditions(
                revokedTermsAndConditions.privacyStatementVersion,
                revokedTermsAndConditions.consentDataProcessingVersion,
                revokedTermsAndConditions.termsOfUseVersion
            )
        }
        return twoFactorConnection.handleTwoFactorConfirmation(identity, twoFaProtectedCall = twoFaProtectedCall)
            .flatMap {
                it.handleTwoFaDeactivation()
                Success(Unit)
            }
    }
}

// Wraps the block's value in a success; thrown errors become failures, cancellation is rethrown.
private inline fun <T> runCatchingWaaSErrorToWaaSResult(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            // Rethrowing keeps coroutine cancellation working instead of turning it into an
            // ordinary failure.
            throw e
        }
        // Non-WaaS errors are wrapped so every failure carries a WaaSException.
        Failure(WaaSGeneralException(e))
    }

// Runs the transform on a success value; failures are passed through unchanged.
private inline fun <T, R> WaaSResult<T>.flatMap(transform: (T) -> WaaSResult<R>): WaaSResult<R> =
    runCatchingWaaSErrorToWaaSResult {
        // The transform runs inside the catch wrapper, so an exception it throws also becomes a
        // failure, and flatten removes the extra result layer.
        when (this) {
            is Success -> transform(data)
            is Failure -> this
        }
    }.flatten()

/**
 * Built on flatMap, so a throwing transform yields a failure instead of escaping.
 */
private inline fun <T, R> WaaSResult<T>.map(transform: (T) -> R): WaaSResult<R> =
    flatMap { Success(transform(it)) }
