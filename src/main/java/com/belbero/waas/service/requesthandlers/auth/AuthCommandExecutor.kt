/*
 * Runs an authentication command. It builds AuthCredentials from the command and the stored auth
 * id, fetches the account status, and then steps through status-specific handlers until a terminal
 * status or a failure is reached. handleStatus dispatches on the status type, and each successful
 * handler result goes back through updateAndHandleStatus, which refreshes the login session in the
 * credentials before dispatching again. A progress screen stays open for the whole run and is
 * always closed, and failures are reported to the FailureHandler before being returned. The
 * private result helpers turn thrown exceptions into Failure values while letting cancellation
 * through.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.GuestAccessHandler
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.errorhandling.AuthException
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.errorhandling.QrCodeExpiredException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.FailureHandler
import com.belbero.waas.service.getUniqueKey
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationUpdate
import com.belbero.waas.service.response.ResponseMessageSender
import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.parsers.toJson
import java.util.concurrent.CancellationException

/**
 * When the status check fails with this error code, the flow does not stop: it continues as an
 * SpRedirect built from the redirect URI and login session on the error.
 */
private const val DEACTIVATION_STARTED_BY_USER_CODE = "WAASTFATFACONF002"

/**
 * When the status check fails with this error code, the caller receives a QrCodeExpiredException
 * instead.
 */
private const val BAD_REQUEST_EXCEPTION_CODE = "WAASHTTPP-AUTH-400"

/**
 * Holds one handler per kind of account status. Which handler runs is chosen in handleStatus.
 */
internal class AuthCommandExecutor(
    private val identificationRequiredHandler: IdentificationRequiredHandler,
    private val deviceBindingInProgressHandler: DeviceBindingInProgressHandler,
    private val consentRequiredHandler: ConsentRequiredHandler,
    private val loginRequiredHandler: LoginRequiredHandler,
    private val enrollmentRequiredHandler: EnrollmentRequiredHandler,
    private val registrationRequiredHandler: RegistrationRequiredHandler,
    private val termsConditionsHandler: TermsConditionsHandler,
    private val pendingHandler: PendingHandler,
    private val redirectionHandler: RedirectionHandler,
    private val accountStatusChecker: AccountStatusChecker,
    private val twoFactorController: TwoFactorController,
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val authentMethodRequiredHandler: AuthentMethodRequiredHandler,
    private val failureHandler: FailureHandler,
    private val responseMessageSender: ResponseMessageSender,
    private val userMigrationRequiredHandler: UserMigrationRequiredHandler,
    private val authIdProvider: AuthIdProvider,
    private val authenticationRequiredHandler: AuthenticationRequiredHandler,
    private val emailVerificationHandler: EmailVerificationHandler,
    private val otpAuthenticationRequiredHandler: OtpAuthenticationRequiredHandler,
    private val guestAccessHandler: GuestAccessHandler,
    private val biometricsConsentRequiredHandler: BiometricsConsentRequiredHandler,
    private val ssoJoinSessionHandler: SsoJoinSessionHandler
) {

    // Returns the final status reached after all prerequisite handlers, or the failure that
    // stopped the flow. Any failure has already been passed to failureHandler by the time this
    // returns.
    suspend fun execute(command: ServiceCommand.Auth): WaaSResult<AccountStatus> {
        sendUpdate("AUTH Is Being Performed")

        // Launched before any other work so that the outer finally can always finish it, whichever
        // way execution leaves.
        val inProgressActivityHandler = inProgressActivityLauncher.launch()
        LocalLogger.d("Launched in progress activity")

        return try {
            val result = try {
                // A missing requestUrl throws IllegalArgumentException, which the Throwable catch
                // below wraps in WaaSGeneralException.
                val requestUrl = requireNotNull(command.params.requestUrl)
                val email = command.params.email
                val accessTokenBiometrics = command.params.accessTokenBiometrics
                // The connection supplies the current fenbeVexId. A throw from connect is caught
                // like the other setup errors.
                val connection = twoFactorController.connect()

                // The email is sent only when no auth id is stored. For example, a stored authId
                // "a1" gives a null email, while a null authId keeps the command's email.
                authIdProvider.getAuthId().let { authId ->
                    Success(
                        AuthCredentials(
                            requestUrl,
                            if (authId == null) email else null,
                            null,
                            null,
                            connection.getCurrentFenbeVexId(),
                            authId,
                            accessTokenBiometrics = accessTokenBiometrics,
                        )
                    )
                }
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // Coroutine cancellation must propagate, so it is rethrown rather than reported as
                // a failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }.flatMap { credentials ->
                accountStatusChecker.checkStatus(credentials)
                    .flatMap { handleAccountStatusAfterJoiningSession(credentials, it) }
                    .mapFailure { failure ->
                        val error = failure.error
                        // For the deactivation code, the failure becomes an SpRedirect that is
                        // then handled. If redirectUri or loginSession is null, the resulting !!
                        // throw is caught by mapFailure's catching and becomes a
                        // WaaSGeneralException failure.
                        error.errorCode.code.takeIf { it == DEACTIVATION_STARTED_BY_USER_CODE }?.let {
                            updateAndHandleStatus(
                                authCredentials = credentials,
                                status = AccountStatus.SpRedirect(
                                    redirectUrl = error.redirectUri!!,
                                    loginSession = error.loginSession!!,
                                    isQrAuth = error.qrAuthFlow,
                                )
                            )
                        } ?: run {
                            // Only the bad-request code is swapped for QrCodeExpiredException. Any
                            // other error keeps its original value.
                            error.errorCode.code.takeIf { it == BAD_REQUEST_EXCEPTION_CODE }?.let {
                                failure.just(QrCodeExpiredException())
                            } ?: failure.just(error)
                        }
                    }
            }

            if (result is Failure) {
                val failure = result.error
                // An OperationFailure carries its own operation and inner exception, so the report
                // uses those. All other errors are reported under Operation.AUTH.
                if (failure is OperationFailure) {
                    failureHandler.handleFailure(failure.exception, failure.operation)
                } else {
                    failureHandler.handleFailure(failure, Operation.AUTH)
                }
            }

            // The result is returned unchanged after reporting, so the caller still decides what
            // to do with a failure.
            result
        } finally {
            // Runs on success, failure and cancellation alike, so the progress screen never stays
            // open.
            inProgressActivityHandler.finish()
            LocalLogger.d("Finished in progress activity")
        }
    }

    // Tries to join an SSO session before handling the first status. If either the join or the
    // follow-up check fails, the original status is used instead.
    private suspend fun handleAccountStatusAfterJoiningSession(
        authCredentials: AuthCredentials,
        previousStatus: AccountStatus?,
        sealOnId: String = authCredentials.fenbeVexId,
    ): WaaSResult<AccountStatus> {
        LocalLogger.d("AuthCommandExecutor - handleAccountStatusAfterJoiningSession - LoginSessionBeforeJoining: ${previousStatus?.loginSession}")
        LocalLogger.d("AuthCommandExecutor - handleAccountStatusAfterJoiningSession - Email: ${authCredentials.email}, AuthId: ${authCredentials.authId}")

        // Joins with the login session from the initial status, or with null if there is no
        // initial status.
        val joinResult = ssoJoinSessionHandler.joinSsoSession(
            authCredentials.copy(loginSession = previousStatus?.loginSession)
        )
        val newStatus = if (joinResult is Success) {
            // The recheck uses the joined session, so the returned status reflects the joined
            // session.
            val checkResult = accountStatusChecker.checkStatus(
                authCredentials.copy(loginSession = joinResult.data.loginSession)
            )
            // A failed recheck is treated like a failed join: newStatus stays null and
            // previousStatus is used.
            if (checkResult is Success) checkResult.data else null
        } else {
            null
        }

        LocalLogger.d("AuthCommandExecutor - handleAccountStatusAfterJoiningSession - LoginSessionAfterJoining: ${newStatus?.loginSession}")
        LocalLogger.d("AuthCommandExecutor - New-Status: $newStatus")

        // The credentials keep the pre-join login session even when the joined status is handled.
        // Handlers whose result goes through updateAndHandleStatus get the session of that result
        // on the next step.
        return handleStatus(
            status = newStatus ?: previousStatus,
            authCredentials = authCredentials.copy(
                loginSession = previousStatus?.loginSession,
                fenbeVexId = sealOnId
            )
        )
    }

    // Copies the status's login session into the credentials before dispatching, so the next
    // handler sees the session of the status it handles. A null status clears the session and then
    // fails as unhandled in handleStatus.
    private suspend fun updateAndHandleStatus(
        authCredentials: AuthCredentials,
        status: AccountStatus?,
        sealOnId: String = authCredentials.fenbeVexId
    ): WaaSResult<AccountStatus> = handleStatus(
        status = status,
        authCredentials = authCredentials.copy(
            loginSession = status?.loginSession,
            fenbeVexId = sealOnId
        )
    )

    // Tells the client that AUTH is in progress with an INFO update, serialized to JSON before it
    // is sent.
    private suspend fun sendUpdate(description: String) {
        responseMessageSender.send(
            WaaSMessage(
                Operation.AUTH,
                getUniqueKey(),
                update = OperationUpdate(
                    type = OperationUpdate.Type.INFO,
                    status = OperationUpdate.Status.IN_PROGRESS,
                    description = description
                )
            ).toJson(WaaSMessage::class.java)
        )
    }

    // Most branches hand the status to its handler and, on success, pass the next status back
    // through updateAndHandleStatus. The flow therefore repeats until a handler fails or
    // SpRedirect is reached. Handlers that return a status paired with credentials continue with
    // those credentials, while the others reuse the current ones. A null or unlisted status ends
    // in UnhandledStatusException.
    private suspend fun handleStatus(
        status: AccountStatus?,
        authCredentials: AuthCredentials
    ): WaaSResult<AccountStatus> = when (status) {
        is AccountStatus.Prerequisites.LoginRequired -> loginRequiredHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) ->
                updateAndHandleStatus(credentials, status)
            }

        is AccountStatus.Prerequisites.EmailVerificationRequired -> emailVerificationHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) -> updateAndHandleStatus(credentials, status) }

        is AccountStatus.Prerequisites.NFARequired -> enrollmentRequiredHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) ->
                updateAndHandleStatus(credentials, status)
            }

        is AccountStatus.Prerequisites.RegistrationRequired -> registrationRequiredHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) ->
                updateAndHandleStatus(credentials, status)
            }

        is AccountStatus.Prerequisites.TermsConditionsConfirmationRequired -> termsConditionsHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) ->
                updateAndHandleStatus(credentials, status)
            }

        is AccountStatus.Prerequisites.VerifiedDocumentRequired -> identificationRequiredHandler.handle(
            status.options,
            status.pendingOptions,
            authCredentials,
            IdentificationRequiredHandler.IdentificationOption.DocumentMissing
        ).flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.DeviceBindingRenewalRequired -> identificationRequiredHandler.handle(
            status.options,
            listOf(),
            authCredentials,
            IdentificationRequiredHandler.IdentificationOption.DeviceBindingRequired(
                eCareLink = status.eCareLink,
                ePrescriptionLink = status.ePrescriptionLink
            )
        ).flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.DeviceBindingRenewalInProgress -> {
            // This handler receives only the credentials, with nothing taken from the status.
            deviceBindingInProgressHandler.handle(authCredentials)
                .flatMap { updateAndHandleStatus(authCredentials, it) }
        }

        is AccountStatus.Prerequisites.AuthentMethodRequired -> authentMethodRequiredHandler.handle(
            authCredentials,
            status.options
        ).flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.BiometricsConsentRequired -> biometricsConsentRequiredHandler.handle(
            authCredentials,
            status.options
        ).flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.AuthRequired.EgkAuthRequired,
        is AccountStatus.Prerequisites.AuthRequired.EidAuthRequired -> authenticationRequiredHandler.handle(
            status as AccountStatus.Prerequisites.AuthRequired,
            authCredentials
        ).flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.UserMigrationRequired -> userMigrationRequiredHandler
            .handle(status.requestUrl, authCredentials)
            .flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Pending -> pendingHandler.handle(authCredentials, status.interactionHash)
            .flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.SpRedirect -> redirectionHandler.handle(status.redirectUrl, status.isQrAuth)
            .mapSuccess { status }

        is AccountStatus.ConsentRequired -> consentRequiredHandler.handle(status, authCredentials.requestUrl)
            .flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.GuestConsentRequired -> consentRequiredHandler.handle(status, authCredentials.requestUrl)
            .flatMap { updateAndHandleStatus(authCredentials, it) }

        is AccountStatus.Prerequisites.DocumentUpgradeRequired -> identificationRequiredHandler.handle(
            status.options,
            listOf(),
            authCredentials,
            IdentificationRequiredHandler.IdentificationOption.DocumentUpgradeRequired
        ).flatMap {
            // Continues with the unchanged credentials, because this handler returns only a
            // status.
            updateAndHandleStatus(authCredentials, it)
        }

        is AccountStatus.Prerequisites.OtpAuthenticationRequired -> otpAuthenticationRequiredHandler
            .handle(status, authCredentials)
            .flatMap { (status, credentials) -> updateAndHandleStatus(credentials, status) }

        is AccountStatus.Prerequisites.GuestLoginRequired -> {
            // Passes the status options to the guest handler and keeps the current credentials for
            // the next step.
            guestAccessHandler.handle(status.options, authCredentials)
                .flatMap { updateAndHandleStatus(authCredentials, it) }
        }

        else -> Failure(AuthException.UnhandledStatusException(status))
    }
}

/**
 * Runs [block] and flattens its result; a [WaaSException] becomes a [Failure], any other throwable except
 * cancellation is wrapped in a [WaaSGeneralException].
 */
private inline fun <T> catching(block: () -> WaaSResult<T>): WaaSResult<T> = try {
    Success(block())
} catch (e: WaaSException) {
    Failure(e)
} catch (e: Throwable) {
    // Rethrowing here means that cancelling the coroutine stops the flow instead of producing a
    // Failure.
    if (e is CancellationException) throw e
    Failure(WaaSGeneralException(e))
}.flatten()

/**
 * Runs transform only on Success. An exception thrown inside transform becomes a Failure through
 * catching.
 */
private inline fun <T, R> WaaSResult<T>.flatMap(transform: (T) -> WaaSResult<R>): WaaSResult<R> = catching {
    when (this) {
        is Success -> transform(data)
        is Failure -> this
    }
}

/**
 * Lets a failure be replaced by a recovery result, as execute does for the deactivation code,
 * while successes pass through untouched.
 */
private inline fun <T> WaaSResult<T>.mapFailure(transform: (Failure) -> WaaSResult<T>): WaaSResult<T> = catching {
    when (this) {
        is Success -> this
        is Failure -> transform(this)
    }
}

/**
 * Maps a success value with a plain function. The SpRedirect branch uses it to return the status
 * itself once the redirect has been handled.
 */
private inline fun <T, R> WaaSResult<T>.mapSuccess(transform: (T) -> R): WaaSResult<R> = catching {
    when (this) {
        is Success -> Success(transform(data))
        is Failure -> this
    }
}
