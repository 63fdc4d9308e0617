/*
 * Runs the sign-in step for an account whose status says login is required. It first loads the
 * service provider configuration for the request URL. It then authenticates either with the stored
 * auth id or through the account selector screen, which yields an email and a flow. Every stage
 * returns a WaaSResult, and thrown exceptions are turned into Failure by a try/catch followed by
 * flatten. CancellationException is rethrown so coroutine cancellation still propagates. A
 * recognized auth id error falls back to the email path, and a recognized email error calls handle
 * again so the selector reopens with that error.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AccountSelector
import com.belbero.waas.AccountSelector.AuthenticationError
import com.belbero.waas.EnvironmentProvider
import com.belbero.waas.account.AccountSelectionResult
import com.belbero.waas.account.AccountSelectorLauncher
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.account.CacheCleanerHandler
import com.belbero.waas.errorhandling.DeviceAuthException
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.logout.UserLoggedOutChecker
import com.belbero.waas.storage.AuthIdRemover
import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncher
import com.belbero.waas.utils.bundle.BundleFactory
import com.belbero.waas.utils.errorhandling.AccountTemporarilyBlockedException
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.ConflictException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.get
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Keeps no mutable state of its own; each call works only on its arguments and the injected
 * collaborators.
 */
internal class LoginRequiredHandler(
    private val authService: AuthService,
    private val loginHintExtractor: LoginHintExtractor,
    private val accountSelectorLauncher: AccountSelectorLauncher,
    private val spConfigDataLoader: SPConfigDataLoader,
    private val environmentProvider: EnvironmentProvider,
    private val bundleFactory: BundleFactory,
    private val authIdRemover: AuthIdRemover,
    private val cacheCleaner: CacheCleanerHandler,
    private val accountTemporaryBlockedLauncher: AccountTemporaryBlockedActivityLauncher,
    private val userLoggedOutChecker: UserLoggedOutChecker,
) {

    /**
     * If the configuration fails to load, that Failure is returned and no authentication is
     * attempted. The logged-out check runs only when the credentials carry no authId.
     */
    suspend fun handle(
        accountStatus: AccountStatus.Prerequisites.LoginRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<LoginResult> {
        val spConfigResult = spConfigDataLoader.execute(authCredentials.requestUrl)
        val result: WaaSResult<WaaSResult<LoginResult>> = try {
            val loginResult: WaaSResult<LoginResult> = when (spConfigResult) {
                is Success -> {
                    // The configuration data may be null, in which case both help URLs are null
                    // and the selector simply receives null strings.
                    val configData: ServiceProviderConfiguration? = spConfigResult.data
                    val emailForgottenUrl = configData?.emailForgottenUrl
                    val helpLoginUrl = configData?.helpLoginUrl
                    if (authCredentials.authId != null) {
                        authenticateWithAuthId(accountStatus, authCredentials, emailForgottenUrl, helpLoginUrl)
                    } else {
                        // Suspends until the logged-out checker calls back, so the selector is
                        // never launched before that check completes.
                        checkUserLoggedOut(authCredentials.fenbeVexId)
                        authenticateWithEmail(accountStatus, authCredentials, emailForgottenUrl, helpLoginUrl)
                    }
                }
                is Failure -> spConfigResult
            }
            Success(loginResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // On the JVM, kotlinx coroutines cancellation uses this same exception type, so
            // rethrowing it keeps cancellation from being reported as a general failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Collapses the nested result so that a caught exception and a returned Failure reach the
        // caller in the same shape.
        return result.flatten()
    }

    /**
     * Resumes only from inside the checker's callback; if the callback never fires, the coroutine
     * stays suspended until it is cancelled.
     */
    private suspend fun checkUserLoggedOut(fenbeVexId: String) = suspendCancellableCoroutine<Unit> { continuation ->
        userLoggedOutChecker.check(fenbeVexId) { continuation.resume(Unit) }
    }

    private suspend fun selectAccountAndUpdateCredentials(
        accountStatus: AccountStatus.Prerequisites.LoginRequired,
        authCredentials: AuthCredentials,
        emailForgottenUrl: String?,
        helpLoginUrl: String?
    ): WaaSResult<AccountSelectionResult> {
        // The email only pre-fills the selector; the flow type and any previous error come from
        // the status.
        val email = getEmail(authCredentials)
        return selectAccount(accountStatus.flowType, email, accountStatus.previousAuthenticationError, emailForgottenUrl, helpLoginUrl)
    }

    private fun getEmail(authCredentials: AuthCredentials): String? {
        // A non-blank explicit email wins. For example, an email of "  " is treated as absent, and
        // the login hint from the request URL is used instead, which may itself be null.
        return authCredentials.email?.takeUnless { it.isBlank() }
            ?: loginHintExtractor.extractLoginHintFrom(authCredentials.requestUrl)
    }

    // region IDENTIFIED USER
    private suspend fun authenticateWithAuthId(
        status: AccountStatus.Prerequisites.LoginRequired,
        authCredentials: AuthCredentials,
        emailForgottenUrl: String?,
        helpLoginUrl: String?
    ): WaaSResult<LoginResult> {
        // First Authenticate is here
        val authIdResult = authService.authenticateV2(
            fenbeVexId = authCredentials.fenbeVexId,
            loginSession = authCredentials.loginSession,
            authId = authCredentials.authId,
            flowType = status.flowType
        ).handleStatus(authCredentials)
        // The auth id result has already been passed through handleStatus, so on success it
        // carries the server's login session and keeps the authId in the credentials.
        val result: WaaSResult<WaaSResult<LoginResult>> = try {
            val loginResult: WaaSResult<LoginResult> = when (authIdResult) {
                is Success -> authIdResult
                is Failure -> {
                    // The mapped error only decides whether to fall back; its value is not passed
                    // on. For example, ACCOUNT_NOT_EXIST maps to Success and leads to the email
                    // path. WAAS_AUTH_ID_BASED_ERROR clears the caches and auth id and fails, so
                    // there is no fallback.
                    val tryAuthId = authIdResult.error.asAuthenticationError()
                    val emailAttempt: WaaSResult<WaaSResult<LoginResult>> = try {
                        val attempt: WaaSResult<LoginResult> = when (tryAuthId) {
                            is Success -> authenticateWithEmail(status, authCredentials, emailForgottenUrl, helpLoginUrl)
                            is Failure -> tryAuthId
                        }
                        Success(attempt)
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    // From here, emailResult holds either the email fallback's outcome or the auth
                    // id failure that could not be mapped.
                    val emailResult = emailAttempt.flatten()
                    val blockedCheck: WaaSResult<WaaSResult<LoginResult>> = try {
                        val checked: WaaSResult<LoginResult> = when (emailResult) {
                            is Success -> emailResult
                            is Failure -> {
                                // Handle accountTemporaryBlockedException
                                val accountTemporaryBlockedException = emailResult.error as? AccountTemporarilyBlockedException
                                // Because an unmapped auth id error is passed through unchanged,
                                // an AccountTemporarilyBlockedException from authenticateV2
                                // reaches this check as well as one from the email fallback.
                                val blockedUntil = accountTemporaryBlockedException?.blockedUntil
                                val redirectUrl = accountTemporaryBlockedException?.redirectUrl
                                // The block is turned into a result only when both blockedUntil
                                // and redirectUrl are present. It launches the blocked screen and
                                // returns an SpRedirect outside the QR flow.
                                // Otherwise the original failure is kept.
                                if (accountTemporaryBlockedException != null && blockedUntil != null && redirectUrl != null) {
                                    // The blocked screen is launched before the redirect result is
                                    // built, so it appears even though the caller receives a
                                    // successful result.
                                    accountTemporaryBlockedLauncher.launch(blockedUntil)

                                    // A null login session becomes an empty string here; isQrAuth
                                    // is fixed to false on this path.
                                    emailResult.just(
                                        LoginResult(
                                            AccountStatus.SpRedirect(
                                                redirectUrl = redirectUrl,
                                                loginSession = authCredentials.loginSession.orEmpty(),
                                                isQrAuth = false,
                                                accountBlockedUntil = blockedUntil
                                            ),
                                            authCredentials
                                        )
                                    )
                                } else {
                                    // Failures that are not a complete temporary block are kept as
                                    // they were.
                                    emailResult.just(emailResult.error)
                                }
                            }
                        }
                        Success(checked)
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    blockedCheck.flatten()
                }
            }
            Success(loginResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }
    // endregion

    private suspend fun authenticateWithEmail(
        accountStatus: AccountStatus.Prerequisites.LoginRequired,
        authCredentials: AuthCredentials,
        emailForgottenUrl: String?,
        helpLoginUrl: String?
    ): WaaSResult<LoginResult> {
        // Second Authenticate is here
        val selectionResult = selectAccountAndUpdateCredentials(accountStatus, authCredentials, emailForgottenUrl, helpLoginUrl)
        val result: WaaSResult<WaaSResult<LoginResult>> = try {
            val loginResult: WaaSResult<LoginResult> = when (selectionResult) {
                is Success -> {
                    val selection = selectionResult.data
                    // The selected email replaces the incoming one and is reused for any retry, so
                    // the next selector round is pre-filled with it.
                    val authenticationCredentials = authCredentials.copy(email = selection.email)
                    // The selected flow drives this authentication, while the origin screen only
                    // sets the flow type stored in the status for a retry.
                    val flow = selection.flow.fromFlow()
                    val originFlowType = selection.originScreen.fromOrigin()
                    // The authId is cleared in the credentials stored in the result. The retry
                    // further down still uses authenticationCredentials, which keep the authId
                    // given to this method.
                    val authResult = authService.authenticate(
                        fenbeVexId = authenticationCredentials.fenbeVexId,
                        loginSession = authenticationCredentials.loginSession,
                        email = authenticationCredentials.email,
                        flowType = flow
                    ).handleStatus(authenticationCredentials.copy(authId = null))
                    val recovered: WaaSResult<WaaSResult<LoginResult>> = try {
                        val recoveredResult: WaaSResult<LoginResult> = when (authResult) {
                            is Success -> authResult
                            is Failure -> {
                                // Success means the error can be shown in the selector, which
                                // leads to a new round. Failure, such as a device binding loss,
                                // ends the attempt with that error.
                                val authenticationError = authResult.error.asAuthenticationError()
                                val statusAttempt: WaaSResult<WaaSResult<AccountStatus.Prerequisites.LoginRequired>> = try {
                                    // The copied status carries the origin flow type and the
                                    // mapped error, so the reopened selector shows the error in
                                    // the screen the user came from.
                                    val newStatus: WaaSResult<AccountStatus.Prerequisites.LoginRequired> = when (authenticationError) {
                                        is Success -> Success(
                                            accountStatus.copy(
                                                flowType = originFlowType,
                                                previousAuthenticationError = authenticationError.data
                                            )
                                        )
                                        is Failure -> authenticationError
                                    }
                                    Success(newStatus)
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }
                                val newAccountStatus = statusAttempt.flatten()
                                val retry: WaaSResult<WaaSResult<LoginResult>> = try {
                                    // Recursing into handle reloads the configuration and starts
                                    // over. Rounds repeat until authentication succeeds, selection
                                    // fails, or an error does not map.
                                    val retryResult: WaaSResult<LoginResult> = when (newAccountStatus) {
                                        is Success -> handle(newAccountStatus.data, authenticationCredentials)
                                        is Failure -> newAccountStatus
                                    }
                                    Success(retryResult)
                                } catch (e: WaaSException) {
                                    Failure(e)
                                } catch (e: Throwable) {
                                    if (e is CancellationException) throw e
                                    Failure(WaaSGeneralException(e))
                                }
                                retry.flatten()
                            }
                        }
                        Success(recoveredResult)
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        Failure(WaaSGeneralException(e))
                    }
                    recovered.flatten()
                }
                is Failure -> selectionResult
            }
            Success(loginResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * On success, the status's login session replaces the one in the credentials, so later steps
     * continue the server's session. A Failure passes through unchanged.
     */
    private fun WaaSResult<AccountStatus>.handleStatus(updatedCredentials: AuthCredentials): WaaSResult<LoginResult> {
        val result: WaaSResult<WaaSResult<LoginResult>> = try {
            val loginResult: WaaSResult<LoginResult> = when (this) {
                is Success -> {
                    val status = data
                    Success(LoginResult(status, updatedCredentials.copy(loginSession = status.loginSession)))
                }
                is Failure -> this
            }
            Success(loginResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * The selector is relaunched with the same arguments while it fails with EmailIsNotProvided.
     * Any other failure, or a success, is returned as it is.
     */
    private suspend fun selectAccount(
        flowType: AuthenticationFlowType,
        email: String?,
        authenticationError: AuthenticationError?,
        emailForgottenUrl: String?,
        helpLoginUrl: String?
    ): WaaSResult<AccountSelectionResult> {
        var selectionResult: WaaSResult<AccountSelectionResult>
        do {
            selectionResult =
                accountSelectorLauncher.launch(
                    bundleFactory.createBundle().apply {
                        putParcelable(
                            "EXTRA_PARAMS",
                            AccountSelector.Params(
                                flowType = flowType.toFlow(),
                                email = email,
                                authenticationError = authenticationError
                            )
                        )
                        // The environment and both URLs are written on each launch; null URLs are
                        // stored as null strings.
                        putParcelable("ENVIRONMENT", environmentProvider.getEnvironment())
                        putString("EMAIL_FORGOTTEN_URL", emailForgottenUrl)
                        putString("HELP_LOGIN_URL", helpLoginUrl)
                    }
                )
        } while (selectionResult is Failure && selectionResult.error is UserException.Login.EmailIsNotProvided)

        return selectionResult
    }

    private suspend fun WaaSException.asAuthenticationError(): WaaSResult<AuthenticationError> {
        // Error codes are read only from a BadRequestException; for any other exception, errorCode
        // is null and no branch matches.
        val errorCode = (this as? BadRequestException)?.standardErrorBody?.error?.code
        // Success values are errors the selector can display, so the caller retries. Failure
        // values stop the login flow.
        when (errorCode) {
            "USER_ALREADY_EXISTS" -> return Success(AuthenticationError.UserAlreadyExist)
            "EMAIL_OR_AUTH_ID_MISSING" -> return Success(AuthenticationError.EmailOrAuthIdIsMissing)
            "WAAS_2FA_DEVICE_BINDING_LOST_BASED_ERROR" -> return Failure(DeviceAuthException.DeviceBindingException)
            "EMAIL_NOT_VALID" -> return Success(AuthenticationError.EmailIsNotValid)
            "ACCOUNT_NOT_EXIST" -> return Success(AuthenticationError.AccountDoesNotExist)
            "WAAS_AUTH_ID_BASED_ERROR" -> return mapToAuthIdError()
        }
        // Unmatched cases end here. For example, a BadRequestException with an unknown code is
        // returned as Failure(this) unless it is also a ConflictException.
        return if (this is ConflictException) {
            Success(AuthenticationError.UserDataConflict)
        } else {
            Failure(this)
        }
    }

    /**
     * Never yields a usable AuthenticationError on its normal path; it resets local auth state and
     * reports the account as deleted.
     */
    private suspend fun mapToAuthIdError(): WaaSResult<AuthenticationError> {
        val result: WaaSResult<WaaSResult<WaaSResult<AuthenticationError>>> = try {
            // AuthID was invalid, so reset it
            cacheCleaner.clearCaches()
            authIdRemover.removeAuthId()
            // This is a Failure, so the auth id path does not fall back to email selection.
            val accountDeleted: WaaSResult<AuthenticationError> = Failure(UserException.AccountDeleted.UserAccountDeleted)
            Success(Success(accountDeleted))
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The extra nesting lets the reset's exceptions and the deleted-account Failure both come
        // out as a single WaaSResult.
        return result.flatten().get()
    }

    // region Flow conversion
    private fun AuthenticationFlowType.toFlow(): AccountSelector.FlowType {
        // The when is exhaustive, so a new flow type must be mapped here before the code compiles.
        return when (this) {
            AuthenticationFlowType.LOGIN -> AccountSelector.FlowType.Login
            AuthenticationFlowType.REGISTER -> AccountSelector.FlowType.Register
        }
    }

    private fun AccountSelector.FlowType.fromFlow(): AuthenticationFlowType {
        // Reverses toFlow, turning the selector's chosen flow back into the type passed to
        // authenticate.
        return when (this) {
            AccountSelector.FlowType.Login -> AuthenticationFlowType.LOGIN
            AccountSelector.FlowType.Register -> AuthenticationFlowType.REGISTER
        }
    }

    private fun AccountSelector.OriginScreen.fromOrigin(): AuthenticationFlowType {
        // Maps the screen the user started from to a flow type, which becomes the status's
        // flowType for a retry.
        return when (this) {
            AccountSelector.OriginScreen.Login -> AuthenticationFlowType.LOGIN
            AccountSelector.OriginScreen.Register -> AuthenticationFlowType.REGISTER
        }
    }
    // endregion
}
