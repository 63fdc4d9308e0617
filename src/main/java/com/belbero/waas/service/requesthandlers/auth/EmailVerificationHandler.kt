/*
 * Drives the e-mail verification step of authentication: it shows a verifier UI, sends the entered
 * code or a resend request to AuthService, and then shows a result screen. Each UI is launched on
 * the main dispatcher, and the coroutine suspends until a listener callback resumes it. Server
 * rejections with known error codes reopen the verifier with a matching notification, so
 * verifyEmail, requestNewOTP and handleEmailVerificationError call each other recursively until a
 * step succeeds or fails for good. Every step returns WaaSResult and is chained with the private
 * catching helpers, so thrown errors become Failure values, while coroutine cancellation is
 * rethrown.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.EmailVerificationResultDisplay
import com.belbero.waas.EmailVerifier
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.account.CancellationFlowType
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A component that is responsible for handling the [AccountStatus.Prerequisites.EmailVerificationRequired] state.
 * This request handler opens the UI necessary to proceed with e-mail confirmation.
 */
internal class EmailVerificationHandler(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val emailVerifier: EmailVerifier,
    private val emailVerificationResultDisplay: EmailVerificationResultDisplay,
    private val authService: AuthService,
    private val partner: Partner
) {

    /**
     * Performs email verification process that involves displaying the UI components
     * from the related headless UI components.
     *
     * @param status current state of the account
     * @param authCredentials authentication credentials
     * @return [Failure] in the case of issues within email verification process.
     * @return [Success] if the UI interactions were performed successfully
     */
    suspend fun handle(
        status: AccountStatus.Prerequisites.EmailVerificationRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<EmailVerificationResult> = catching {
        // The first display starts with no code and no notification; later displays copy these
        // params to add the code or a notification.
        EmailVerifier.Params(email = status.email, code = null, notification = null)
    }.catchFlatMap { params ->
        verifyEmail(status = status, params = params)
    }.catchFlatMap { accountStatus ->
        displaySuccess().catchMap { EmailVerificationResult(accountStatus, authCredentials) }
    }.handleUserCancellation(status, authCredentials)

    /**
     * Reopening the verifier (after a resend or a mapped error) comes back here, so the user can
     * retry any number of times until an unmapped error, cancellation or a successful verification
     * ends the loop.
     */
    @Suppress("CyclomaticComplexMethod")
    private suspend fun verifyEmail(
        status: AccountStatus.Prerequisites.EmailVerificationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<AccountStatus> {
        return displayEmailVerifier(params).catchFlatMap { response ->
            when (response) {
                is EmailVerifierResponse.VerifyOTP -> verifyOTP(
                    status = status,
                    params = params.copy(code = response.code)
                )

                is EmailVerifierResponse.RequestNewOTP -> requestNewOTP(status = status, params = params)
            }
        }
    }

    private suspend fun displayEmailVerifier(params: EmailVerifier.Params): WaaSResult<EmailVerifierResponse> =
        catching {
            withContext(mainDispatcher) {
                // Suspends until one of the three listener callbacks resumes the continuation; a
                // user cancellation resumes with an exception, which the enclosing catching turns
                // into a Failure for handleUserCancellation to inspect.
                suspendCancellableCoroutine<EmailVerifierResponse> { continuation ->
                    emailVerifier.launch(
                        context = context,
                        listener = object : EmailVerifier.Listener {
                            override fun onVerifyEmail(code: String) =
                                continuation.resume(EmailVerifierResponse.VerifyOTP(code))

                            override fun onRequestNewVerificationCode() =
                                continuation.resume(EmailVerifierResponse.RequestNewOTP)

                            override fun onEmailVerificationCancelled() =
                                continuation.resumeWithException(UserException.EmailVerification.Cancelled)
                        },
                        params = params
                    )
                }
            }
        }

    /**
     * The code is always set on this path, because verifyEmail copies it from the VerifyOTP
     * response; if it were null, the thrown exception would be caught by the enclosing
     * catchFlatMap and become a Failure wrapping a WaaSGeneralException.
     */
    private suspend fun verifyOTP(status: AccountStatus.Prerequisites.EmailVerificationRequired, params: EmailVerifier.Params) =
        requireNotNull(params.code) { "E-mail was not provided for verification" }
            .let { code ->
                authService.verifyOTP(status.loginSession, params.email, code)
            }.handleEmailVerificationError(status, params)

    /**
     * After a successful resend, the verifier is shown again with NEW_CODE_REQUESTED; errors from
     * the resend call and from that nested verification both go through
     * handleEmailVerificationError.
     */
    private suspend fun requestNewOTP(status: AccountStatus.Prerequisites.EmailVerificationRequired, params: EmailVerifier.Params) =
        authService.requestOTP(status.loginSession, params.email)
            .catchFlatMap { verifyEmail(status, params.copy(notification = EmailVerifier.Notification.NEW_CODE_REQUESTED)) }
            .handleEmailVerificationError(status, params)

    /**
     * The result screen's listener has only an acknowledge callback, so this resolves to
     * Success(Unit) once the user acknowledges it.
     */
    private suspend fun displaySuccess(): WaaSResult<Unit> = catching {
        withContext(mainDispatcher) {
            suspendCancellableCoroutine<Unit> { continuation ->
                emailVerificationResultDisplay.launch(
                    context = context,
                    listener = object : EmailVerificationResultDisplay.Listener {
                        override fun onResultAcknowledged() = continuation.resume(Unit)
                    }
                )
            }
        }
    }

    /**
     * Only a user cancellation is recovered; successes and other errors pass through unchanged.
     * When partner.isAOK() is false, no server call is made: the result moves the account to
     * LoginRequired with the LOGIN flow. Otherwise the server cancels the flow, and the status it
     * returns is used.
     */
    private suspend fun WaaSResult<EmailVerificationResult>.handleUserCancellation(
        status: AccountStatus.Prerequisites.EmailVerificationRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<EmailVerificationResult> = this.catchFlatMapErrorOnly { error ->
        when (error) {
            is UserException.EmailVerification.Cancelled -> {
                if (!partner.isAOK()) {
                    Success(
                        data = EmailVerificationResult(
                            AccountStatus.Prerequisites.LoginRequired(
                                loginSession = status.loginSession,
                                flowType = AuthenticationFlowType.LOGIN,
                            ),
                            authCredentials
                        )
                    )
                } else {
                    authService.cancelAuthFlow(
                        status.loginSession, CancellationFlowType.EMAIL_CONFIRMATION
                    ).catchMap { EmailVerificationResult(it, authCredentials) }
                }
            }

            else -> Failure(error)
        }
    }

    /**
     * Example: a BadRequestException whose body carries "EXPIRED_OTP" maps to CODE_EXPIRED, so the
     * verifier reopens showing that notification. A non-BadRequest error, a missing body or code,
     * or an unknown code yields Failure(error) unchanged.
     */
    private suspend fun WaaSResult<AccountStatus>.handleEmailVerificationError(
        status: AccountStatus.Prerequisites.EmailVerificationRequired,
        params: EmailVerifier.Params
    ): WaaSResult<AccountStatus> = catchFlatMapErrorOnly { error ->
        ((error as? BadRequestException)?.standardErrorBody?.error?.code?.asNotification()
            ?.let { notification -> verifyEmail(status, params.copy(notification = notification)) }) ?: Failure(error)
    }

    /**
     * Two spellings of the invalid and expired codes map to the same notification; any other
     * string gives null, which makes the caller fail.
     */
    private fun String.asNotification(): EmailVerifier.Notification? =
        when (this) {
            "EOTP_002_OTP_INVALID", "INVALID_OTP" -> EmailVerifier.Notification.CODE_NOT_VALID
            "EOTP_003_OTP_EXPIRED", "EXPIRED_OTP" -> EmailVerifier.Notification.CODE_EXPIRED
            "EOTP_006_OTP_RESENT_TOO_EARLY" -> EmailVerifier.Notification.NEW_CODE_REQUESTED_TOO_EARLY
            "EOTP_004_FAILURE_LIMIT_REACHED" -> EmailVerifier.Notification.FAILURE_LIMIT_REACHED
            else -> null
        }

    /**
     * User actions reported by the e-mail verifier UI.
     */
    private sealed interface EmailVerifierResponse {
        /**
         * Carries the code the user entered, which verifyEmail copies into the params before
         * verification.
         */
        data class VerifyOTP(val code: String) : EmailVerifierResponse
        object RequestNewOTP : EmailVerifierResponse
    }
}

/**
 * Runs [block] and wraps its outcome; coroutine cancellation is rethrown, any other non-[WaaSException]
 * error is wrapped into a [WaaSGeneralException].
 */
private inline fun <T> catching(block: () -> T): WaaSResult<T> =
    try {
        // catching is inline, so block may call suspend functions when it is inlined into a
        // suspend caller such as displayEmailVerifier.
        Success(block())
    } catch (e: WaaSException) {
        // Errors that are already WaaSException are kept as they are, so they are not wrapped
        // twice by the general branch below.
        Failure(e)
    } catch (e: Throwable) {
        // Coroutine cancellation must propagate; turning it into a Failure would let the chain go
        // on after its coroutine was cancelled.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

/**
 * A Failure is returned without calling block; anything block throws becomes a Failure, and
 * flatten collapses the nested WaaSResult.
 */
private inline fun <T, R> WaaSResult<T>.catchFlatMap(block: (T) -> WaaSResult<R>): WaaSResult<R> =
    catching<WaaSResult<R>> {
        when (this) {
            is Success -> block(data)
            is Failure -> this
        }
    }.flatten()

/**
 * Same as catchFlatMap, but block returns a plain value, which is wrapped in Success.
 */
private inline fun <T, R> WaaSResult<T>.catchMap(block: (T) -> R): WaaSResult<R> =
    catching<WaaSResult<R>> {
        when (this) {
            is Success -> Success(block(data))
            is Failure -> this
        }
    }.flatten()

/**
 * The mirror of catchFlatMap: a Success is returned without calling block, and only the error of a
 * Failure is passed to block for recovery.
 */
private inline fun <T> WaaSResult<T>.catchFlatMapErrorOnly(block: (WaaSException) -> WaaSResult<T>): WaaSResult<T> =
    catching<WaaSResult<T>> {
        when (this) {
            is Success -> this
            is Failure -> block(error)
        }
    }.flatten()
