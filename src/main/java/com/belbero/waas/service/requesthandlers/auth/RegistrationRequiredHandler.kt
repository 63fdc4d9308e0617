/*
 * Runs user registration as a suspendable flow: it shows a registration form, sends the entered
 * data to the auth service, and turns the outcome into a RegistrationResult. handle builds the
 * initial form parameters and calls registerUser. registerUser suspends on the form through
 * displayUserInterface and then calls executeNetworkRequest. When the server rejects the data with
 * a known RegistrationErrorCode, executeNetworkRequest calls registerUser again with the server's
 * message, so the form can reopen any number of times until the user succeeds, cancels, or hits
 * another error. Every layer wraps thrown exceptions into Failure but rethrows
 * CancellationException, so coroutine cancellation still propagates.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.User
import com.belbero.waas.UserRegisterer
import com.belbero.waas.UserRegisterer.Listener
import com.belbero.waas.UserRegisterer.Params
import com.belbero.waas.account.AccountStatus.Prerequisites.LoginRequired
import com.belbero.waas.account.AccountStatus.Prerequisites.RegistrationRequired
import com.belbero.waas.account.AuthService
import com.belbero.waas.account.AuthenticationFlowType
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.DatePattern
import com.belbero.waas.utils.asText
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.ConflictException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state, so each handle call is independent. context and params are passed
 * unchanged to every reopening of the form.
 */
internal class RegistrationRequiredHandler(
    private val context: Context,
    private val userRegisterer: UserRegisterer,
    private val mainDispatcher: CoroutineDispatcher,
    private val authService: AuthService,
) {

    /**
     * Returns the registered account status on success. If the user cancels the form, it returns a
     * LoginRequired status instead, and any other failure is returned as it is.
     */
    suspend fun handle(
        status: RegistrationRequired,
        authCredentials: AuthCredentials,
    ): WaaSResult<RegistrationResult> {
        // Only the second comma-separated part of loginHint is used, and it becomes kvnr. For
        // example, "x,123" gives kvnr "123", while a hint with no comma gives kvnr null and
        // replaces any earlier kvnr. The email is kept as it was, and a null hint keeps the
        // credentials unchanged.
        val updatedAuthCredentials =
            status.loginHint
                ?.split(',')
                ?.let { split ->
                    authCredentials.copy(
                        email = authCredentials.email,
                        kvnr = split.getOrNull(1),
                    )
                }
                ?: authCredentials

        // The first form starts with empty names and no birth date. A null kvnr becomes an empty
        // insurance number.
        val params =
            Params(
                email = updatedAuthCredentials.email,
                user = User(
                    firstName = "",
                    lastName = "",
                    dateOfBirth = null,
                    healthInsuranceNumber = updatedAuthCredentials.kvnr.orEmpty(),
                ),
            )

        // This result already includes any retries made through the form. A Cancelled error can
        // come from the first form or from any form reopened later.
        val registration = registerUser(status, updatedAuthCredentials, params)

        // A cancelled registration falls back to the login flow.
        val result: WaaSResult<WaaSResult<RegistrationResult>> =
            try {
                val handled: WaaSResult<RegistrationResult> =
                    when (registration) {
                        is Success -> registration
                        is Failure ->
                            if (registration.error is UserException.Registration.Cancelled) {
                                // On cancellation, the flow switches to LOGIN with the same login
                                // session and no earlier error. All other failures pass through.
                                Success(
                                    RegistrationResult(
                                        status =
                                            LoginRequired(
                                                loginSession = status.loginSession,
                                                flowType = AuthenticationFlowType.LOGIN,
                                                previousAuthenticationError = null,
                                            ),
                                        authCredentials = updatedAuthCredentials,
                                    ),
                                )
                            } else {
                                Failure(registration.error)
                            }
                    }

                Success(handled)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                // CancellationException is rethrown so coroutine cancellation is not turned into
                // an ordinary Failure.
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

        // flatten turns the nested result into a single WaaSResult, so a caught exception and an
        // inner Failure both come back as Failure.
        return result.flatten()
    }

    /**
     * Shows the form, and only when the user submits it does it call the server. A form failure,
     * including Cancelled, skips the network call entirely.
     */
    private suspend fun registerUser(
        status: RegistrationRequired,
        authCredentials: AuthCredentials,
        params: Params,
    ): WaaSResult<RegistrationResult> {
        val userResult = displayUserInterface(params)

        val result: WaaSResult<WaaSResult<RegistrationResult>> =
            try {
                // A thrown exception from executeNetworkRequest is caught here and becomes a
                // Failure. This includes the IllegalArgumentException from requireNotNull when
                // email is null.
                val registration: WaaSResult<RegistrationResult> =
                    when (userResult) {
                        is Success -> executeNetworkRequest(status, authCredentials, params, userResult.data)
                        is Failure -> userResult
                    }

                Success(registration)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

        return result.flatten()
    }

    /**
     * Suspends until the user submits or cancels the form. A submitted User becomes Success, and a
     * null from cancelUserRegistration becomes Failure(Cancelled).
     */
    private suspend fun displayUserInterface(params: Params): WaaSResult<User> =
        try {
            // The form is opened on mainDispatcher because openRegisterScreen receives a Context
            // and a UI callback.
            withContext(mainDispatcher) {
                suspendCancellableCoroutine<User?> { cont ->
                    userRegisterer.openRegisterScreen(
                        context,
                        object : Listener {
                            override fun continueUserRegistration(user: User) {
                                // The isActive check ignores callbacks after the first one or
                                // after the coroutine is cancelled, since resuming a continuation
                                // twice throws.
                                if (cont.isActive) cont.resume(user)
                            }

                            override fun cancelUserRegistration() {
                                // Resuming with null, instead of throwing, lets the ?.let further
                                // down tell cancellation apart from a real error.
                                if (cont.isActive) cont.resume(null)
                            }
                        },
                        params,
                    )
                }
            }?.let { Success(it) } ?: Failure(UserException.Registration.Cancelled)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

    private suspend fun executeNetworkRequest(
        status: RegistrationRequired,
        authCredentials: AuthCredentials,
        params: Params,
        user: User,
    ): WaaSResult<RegistrationResult> {
        // Only the email comes from the credentials; the other fields are what the user entered in
        // the form. A null dateOfBirth, or one that asText turns into null, is sent as an empty
        // string.
        val registerResult =
            authService
                .register(
                    loginSession = status.loginSession,
                    email = requireNotNull(authCredentials.email),
                    firstName = user.firstName,
                    lastName = user.lastName,
                    dateOfBirth = user.dateOfBirth.asText(DatePattern.Network).orEmpty(),
                    healthInsuranceNumber = user.healthInsuranceNumber,
                )

        // A successful server response is paired with the credentials that were used, so the
        // caller gets them back with the new status.
        val mappedResult: WaaSResult<WaaSResult<RegistrationResult>> =
            try {
                val mapped: WaaSResult<RegistrationResult> =
                    when (registerResult) {
                        is Success -> Success(RegistrationResult(registerResult.data, authCredentials))
                        is Failure -> registerResult
                    }

                Success(mapped)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

        // A nested Failure from the mapping step and a caught exception both end up as one Failure
        // here before the error-code check runs.
        val registration = mappedResult.flatten()

        // Known registration error codes reopen the form with the server's message.
        val result: WaaSResult<WaaSResult<RegistrationResult>> =
            try {
                val recovered: WaaSResult<RegistrationResult> =
                    when (registration) {
                        is Success -> registration
                        is Failure -> {
                            val error = registration.error
                            // Only BadRequestException and ConflictException carry a
                            // standardErrorBody. Any other error type gives null, so it can never
                            // be retried.
                            val errorBody =
                                when (error) {
                                    is BadRequestException -> error.standardErrorBody
                                    is ConflictException -> error.standardErrorBody
                                    else -> null
                                }

                            // The error code is compared with the names of the
                            // RegistrationErrorCode entries. A missing body or code gives null,
                            // which never matches, so the error is returned as it is.
                            if (errorBody?.error?.code in RegistrationErrorCode.entries.map { it.name }) {
                                // Reopens the form with the user's earlier entries filled in and
                                // the server's title and detail shown. Any field the server leaves
                                // out is shown as an empty string.
                                registerUser(
                                    status,
                                    authCredentials,
                                    params.copy(
                                        user = user,
                                        errorTitle = errorBody?.error?.title.orEmpty(),
                                        errorMessage = errorBody?.error?.detail.orEmpty(),
                                    ),
                                )
                            } else {
                                // Errors that are not in the list stop the flow without reopening
                                // the form.
                                Failure(registration.error)
                            }
                        }
                    }

                Success(recovered)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }

        return result.flatten()
    }
}
