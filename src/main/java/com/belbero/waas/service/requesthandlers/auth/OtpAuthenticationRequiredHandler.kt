/*
 * Completes a login that is waiting on an emailed one-time code: it finishes the login session,
 * stores the returned tokens, shows the email code screen and then re-checks the account status.
 * handle chains these stages with mapResult, so the first Failure skips every later stage.
 * verifyEmail, requestNewOTP and handleEmailVerificationError call one another, so the screen
 * opens again after a new code is requested or after a code is rejected as invalid or expired. If
 * the user cancels the screen, the login falls back to a LoginRequired status instead of failing.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.EmailVerifier
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.sso.SsoSessionManager
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.parsers.parseJson
import com.belbero.waas.utils.restapi.TokenUpdater
import kotlin.KotlinNullPointerException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Holds no mutable state of its own, so each call to handle runs on its own, using the injected
 * services.
 */
internal class OtpAuthenticationRequiredHandler(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val emailVerifier: EmailVerifier,
    private val authService: AuthService,
    private val accountStatusChecker: AccountStatusChecker,
    private val tokenUpdater: TokenUpdater,
    private val ssoSessionManager: SsoSessionManager
) {

    /**
     * Pairs the account status reached after the code step with the credentials that produced it,
     * so callers can continue the flow.
     */
    data class EmailVerificationResult(
        val status: AccountStatus,
        val authCredentials: AuthCredentials
    )

    suspend fun handle(
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<EmailVerificationResult> {
        /**
         * A login that succeeds but is not Authorized is cast to null and then turned into a
         * Failure, so no token is stored for it.
         */
        val result = authService.login(loginSession = status.loginSession)
            .mapResult { result ->
                Success(result as? AccountStatus.Authorized)
            }.mapResult { result ->
                result?.run { Success(this) }
                    ?: Failure(WaaSGeneralException(KotlinNullPointerException("Required status to be Authorized but was not")))
            }.mapResult { result ->
                tokenUpdater.updateAccessToken(result.accessToken)
                // Both tokens are stored before the SSO exchange below starts and before the code
                // screen is shown.
                tokenUpdater.updateRefreshToken(result.refreshToken)
                ssoSessionManager.startSsoKeyExchangeIfNeeded(authCredentials.requestUrl)
                just(result)
            }.mapResult {
                // The Authorized value is dropped here, and the screen starts from parameters
                // built in place.
                Success(EmailVerifier.Params("", null, null))
            }.mapResult { emailVerifierParams ->
                verifyEmail(status, emailVerifierParams)
            }.mapResult {
                // The string returned by code verification is not used; the status is checked
                // again with the credentials passed in.
                accountStatusChecker.checkStatus(authCredentials)
            }.mapResult { status ->
                Success(EmailVerificationResult(status, authCredentials))
            }

        /**
         * Cancellation is turned into a LoginRequired result here, so callers see a Success in
         * that case.
         */
        return handleUserCancellation(result, status, authCredentials)
    }

    /**
     * Carries the user's choice from the screen's callbacks back into the coroutine.
     */
    private sealed interface EmailVerifierResponse {
        data class VerifyOTP(val code: String) : EmailVerifierResponse
        object RequestNewOTP : EmailVerifierResponse
    }

    /**
     * Each pass shows the screen once; the chosen branch may call back into this method, so the
     * loop ends only on a final success, an unhandled failure or a cancellation.
     */
    private suspend fun verifyEmail(
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<String> = displayEmailVerifier(params).mapResult { response ->
        when (response) {
            is EmailVerifierResponse.VerifyOTP -> verifyOTP(status, params.copy(code = response.code))
            is EmailVerifierResponse.RequestNewOTP -> requestNewOTP(status, params)
        }
    }

    /**
     * Runs on the main dispatcher, presumably because launching the screen needs it, and suspends
     * until one listener callback resumes the continuation.
     */
    private suspend fun displayEmailVerifier(params: EmailVerifier.Params): WaaSResult<EmailVerifierResponse> = guard {
        Success(
            withContext(mainDispatcher) {
                suspendCancellableCoroutine<EmailVerifierResponse> { continuation ->
                    emailVerifier.launch(
                        context,
                        object : EmailVerifier.Listener {

                            override fun onVerifyEmail(code: String) {
                                continuation.resume(EmailVerifierResponse.VerifyOTP(code))
                            }

                            override fun onRequestNewVerificationCode() {
                                continuation.resume(EmailVerifierResponse.RequestNewOTP)
                            }

                            override fun onEmailVerificationCancelled() {
                                // Resuming with an exception makes it surface from the suspension
                                // point, where guard turns it into a Failure that
                                // handleUserCancellation can match.
                                continuation.resumeWithException(UserException.EmailVerification.Cancelled)
                            }
                        },
                        params
                    )
                }
            }
        )
    }

    private suspend fun verifyOTP(
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<String> {
        // A missing code makes requireNotNull throw, and the guard inside the calling mapResult
        // turns that into a WaaSGeneralException Failure.
        val result = authService.verifyAuthenticationOTP(requireNotNull(params.code) { "Code was not provided for verification" })
        return handleEmailVerificationError(result, status, params)
    }

    private suspend fun requestNewOTP(
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<String> {
        // After a new code is sent, the screen opens again with NEW_CODE_REQUESTED. Failures from
        // the request, or from the nested screen, then go through the same error handling.
        val result = authService.requestAuthenticationOTP(status.loginSession)
            .mapResult {
                verifyEmail(status, params.copy(notification = EmailVerifier.Notification.NEW_CODE_REQUESTED))
            }
        return handleEmailVerificationError(result, status, params)
    }

    private fun handleUserCancellation(
        result: WaaSResult<EmailVerificationResult>,
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<EmailVerificationResult> =
        guard {
            when (result) {
                is Success -> result
                is Failure -> if (result.error is UserException.EmailVerification.Cancelled) {
                    Success(
                        EmailVerificationResult(
                            AccountStatus.Prerequisites.LoginRequired(
                                status.loginSession,
                                AuthenticationFlowType.LOGIN,
                                null
                            ),
                            authCredentials
                        )
                    )
                } else {
                    Failure(result.error)
                }
            }
        }

    private suspend fun handleEmailVerificationError(
        result: WaaSResult<String>,
        status: AccountStatus.Prerequisites.OtpAuthenticationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<String> =
        guard {
            when (result) {
                is Success -> result
                is Failure -> {
                    // Only a BadRequestException whose body maps to a known notification reopens
                    // the screen. For example, an invalid code gives CODE_NOT_VALID and the user
                    // is asked again; any other error is returned as it is.
                    val error = result.error
                    (error as? BadRequestException)
                        ?.httpDetails
                        ?.errorBody
                        .asOtpValidationError()
                        .asNotification()
                        ?.let { notification ->
                            verifyEmail(status, params.copy(notification = notification))
                        }
                        ?: Failure(error)
                }
            }
        }

    /**
     * Accepts two spellings of each error code, mapping both to the same notification; unknown or
     * null codes give null.
     */
    private fun String?.asNotification(): EmailVerifier.Notification? =
        when (this) {
            "EOTP_002_OTP_INVALID", "INVALID_OTP" -> EmailVerifier.Notification.CODE_NOT_VALID
            "EOTP_003_OTP_EXPIRED", "EXPIRED_OTP" -> EmailVerifier.Notification.CODE_EXPIRED
            else -> null
        }

    private fun String?.asOtpValidationError(): String? {
        return this?.let {
            // Uses the first value of the JSON body's top-level object. For example, a body whose
            // first value is "EXPIRED_OTP" gives CODE_EXPIRED. A body that is not JSON, an empty
            // object or a non-string value gives null, so the original error is returned.
            runCatching { parseJson(Map::class.java, this) }.getOrNull()?.values?.firstOrNull() as? String
        }
    }

    // Runs the block and turns thrown errors into a Failure; cancellation is rethrown.
    private inline fun <T> guard(block: () -> WaaSResult<T>): WaaSResult<T> {
        // Wraps the block's own result in a Success and catches what it throws, then flatten
        // collapses the two layers into a single result.
        val result: WaaSResult<WaaSResult<T>> = try {
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Coroutine cancellation is rethrown, not wrapped, so cancelling the caller still
            // stops the flow.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    // Applies the transform to a successful result; a failure is passed through unchanged.
    private inline fun <T, R> WaaSResult<T>.mapResult(transform: Success<T>.(T) -> WaaSResult<R>): WaaSResult<R> =
        guard {
            // Because this runs inside guard, an exception thrown by the transform becomes a
            // Failure instead of escaping.
            when (val source = this) {
                is Success -> source.transform(source.data)
                is Failure -> source
            }
        }
}
