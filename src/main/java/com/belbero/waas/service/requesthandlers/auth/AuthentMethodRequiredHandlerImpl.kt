/*
 * Picks an authentication method for a login attempt, runs the authentication and returns the
 * resulting account status. handle runs four stages in order: filter and select an option, map it,
 * authenticate, then handle errors. A Failure from one stage passes through the later stages
 * unchanged. toDisplayOptions trims the server's options using the biometric sensor state and,
 * when needed, the biometric enrollment reported by twoFactorController. The selected option is
 * stored in waaSServiceCache before authentication. A temporary account block that carries both a
 * time and a redirect URL launches the block screen and becomes an SpRedirect status instead of an
 * error.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.AuthentMethodSelectionObserver
import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.storage.SPConfigProvider
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.block.AccountTemporaryBlockedActivityLauncher
import com.belbero.waas.utils.biometrics.BiometricsSensorLevelChecker
import com.belbero.waas.utils.biometrics.isUsable
import com.belbero.waas.utils.errorhandling.AccountTemporarilyBlockedException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException

/**
 * Holds no mutable state of its own; the only shared state it writes is the selected option in
 * waaSServiceCache, during each handle call.
 */
internal class AuthentMethodRequiredHandlerImpl(
    private val authentMethodSelectionObserver: AuthentMethodSelectionObserver,
    private val spConfigProvider: SPConfigProvider,
    private val authService: AuthService,
    private val waaSServiceCache: WaaSServiceCache,
    private val twoFactorController: TwoFactorController,
    private val sensorLevelChecker: BiometricsSensorLevelChecker,
    private val accountTemporaryBlockedLauncher: AccountTemporaryBlockedActivityLauncher,
) : AuthentMethodRequiredHandler {
    /**
     * Each stage wraps its inner WaaSResult in Success and calls flatten, so any exception thrown
     * inside the when becomes a Failure of the same result type. A Failure from an earlier stage
     * is just passed through to the end.
     */
    override suspend fun handle(
        accountCredentials: AuthCredentials,
        options: List<AuthentMethodOption>,
    ): WaaSResult<AccountStatus> {
        // Each step catches its own errors: WaaSExceptions become failures,
        // any other error (except cancellation) is wrapped in a WaaSGeneralException
        val selectedOption: WaaSResult<AuthentMethodOption?> = try {
            Success(
                when (val displayOptions = toDisplayOptions(options)) {
                    is Success -> {
                        // These are the options left after device filtering, not the raw list
                        // received in options.
                        val available = displayOptions.data
                        // Exactly one option skips the selection UI. For example, [EID_PIN] yields
                        // EID_PIN without calling await. Any other size, including zero, goes to
                        // await.
                        val option = if (available.size == 1) {
                            // Single option → return directly
                            available.first()
                        } else {
                            // Multiple options → show the selection UI
                            authentMethodSelectionObserver.await(
                                available,
                                spConfigProvider.getConfig()?.name,
                            )
                        }
                        Success(option)
                    }

                    is Failure -> displayOptions
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation keeps propagating instead of
            // being reported as an ordinary failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        val authMethodOption: WaaSResult<AuthentMethodOption> = try {
            Success(
                when (selectedOption) {
                    is Success -> {
                        val option = selectedOption.data
                        // The cache receives the option before it is mapped, so it keeps
                        // EID_SIM_AUTH rather than EID_PIN. It also receives null when the user
                        // made no choice.
                        waaSServiceCache.updateData {
                            it.copy(selectedAuthentMethodOption = option)
                        }
                        when {
                            // A null option means the selection UI returned nothing. The Cancelled
                            // error raised here is what later triggers cancelAuthFlow.
                            option == null -> Failure(UserException.Login.Authentication.SelectOption.Cancelled)
                            // EID_SIM_AUTH is sent to authentication as EID_PIN. Every other
                            // option is sent as selected.
                            option == AuthentMethodOption.EID_SIM_AUTH -> Success(AuthentMethodOption.EID_PIN)
                            else -> Success(option)
                        }
                    }

                    is Failure -> selectedOption
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        val authStatus: WaaSResult<AccountStatus> = try {
            Success(
                when (authMethodOption) {
                    is Success -> {
                        val option = authMethodOption.data
                        // When an authId is present, authenticateV2 is called with it. Otherwise
                        // the email-based authenticate call is used with the same session data.
                        if (accountCredentials.authId != null)
                            authService.authenticateV2(
                                fenbeVexId = accountCredentials.fenbeVexId,
                                loginSession = accountCredentials.loginSession,
                                authId = accountCredentials.authId,
                                authentMethod = option,
                            )
                        else
                            authService.authenticate(
                                fenbeVexId = accountCredentials.fenbeVexId,
                                loginSession = accountCredentials.loginSession,
                                email = accountCredentials.email,
                                authentMethod = option,
                            )
                    }

                    is Failure -> authMethodOption
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        return try {
            Success(
                when (authStatus) {
                    is Success -> authStatus
                    is Failure -> {
                        val error = authStatus.error
                        // The result of asAuthenticationError decides the next step. A Failure
                        // here replaces the original error. A Success lets the original error be
                        // examined below.
                        val authenticationError = error.asAuthenticationError()
                        val handledError: WaaSResult<AccountStatus> = try {
                            Success(
                                when (authenticationError) {
                                    is Success -> {
                                        // Only the Cancelled error reaches cancelAuthFlow, and its
                                        // result becomes the handled result. Any other error is
                                        // rebuilt with just from the original error. If
                                        // loginSession is null, the !! throws and the catch below
                                        // turns that into a WaaSGeneralException failure.
                                        if (error !is UserException.Login.Authentication.SelectOption.Cancelled) {
                                            authenticationError.just(error)
                                        } else {
                                            authService.cancelAuthFlow(accountCredentials.loginSession!!)
                                        }
                                    }

                                    is Failure -> authenticationError
                                },
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }.flatten()

                        try {
                            Success(
                                when (handledError) {
                                    is Success -> handledError
                                    is Failure -> {
                                        // The cast yields null for any other error type, which
                                        // sends the flow to the plain failure branch.
                                        val accountTemporaryBlockedException =
                                            handledError.error as? AccountTemporarilyBlockedException
                                        val errorTime = accountTemporaryBlockedException?.blockedUntil
                                        val redirectUrl = accountTemporaryBlockedException?.redirectUrl

                                        // The block screen and redirect are used only when the
                                        // error is a block error and both blockedUntil and
                                        // redirectUrl are set. Missing either one keeps the
                                        // failure.
                                        if (
                                            accountTemporaryBlockedException == null ||
                                            errorTime == null ||
                                            redirectUrl == null
                                        ) {
                                            handledError.just(handledError.error)
                                        } else {
                                            // The block screen is launched before the SpRedirect
                                            // status is returned. That status carries the same
                                            // time, isQrAuth false, and an empty login session
                                            // when loginSession is null.
                                            accountTemporaryBlockedLauncher.launch(errorTime)
                                            handledError.just(
                                                AccountStatus.SpRedirect(
                                                    redirectUrl = redirectUrl,
                                                    isQrAuth = false,
                                                    accountBlockedUntil = errorTime,
                                                    loginSession = accountCredentials.loginSession.orEmpty(),
                                                ),
                                            )
                                        }
                                    }
                                },
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }.flatten()
                    }
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

    /**
     * Filter available auth method options based on the device state.
     */
    private fun toDisplayOptions(allOptions: List<AuthentMethodOption>): WaaSResult<List<AuthentMethodOption>> {
        // A null sensor level counts as not usable, because only an explicit true from isUsable
        // passes.
        val sensorLevel = sensorLevelChecker.check()
        val biometricUsable = sensorLevel?.isUsable == true

        // Ensure consistently ordered output and enable safe mutation
        val options = allOptions.sorted().toMutableList()

        return when {
            // Edge case: API returns both STRONG (biometric) and STRONG_NO_BIO options.
            // We check with the SDK whether a biometric is enrolled:
            // - If enrolled → remove STRONG_NO_BIO, keep STRONG.
            // - If not → remove STRONG, keep STRONG_NO_BIO.
            // Otherwise, removes STRONG if biometrics are unusable, or keeps it if valid.
            AuthentMethodOption.STRONG_OTL_NO_BIO in options &&
                AuthentMethodOption.STRONG_OTL in options -> {
                // This branch runs only when both STRONG_OTL and STRONG_OTL_NO_BIO were offered,
                // so exactly one of them survives it.
                when (biometricUsable) {
                    // If it is usable, connect to SDK and check if biometric is enrolled
                    true -> {
                        // The SDK connection and enrollment check happen only in this case, when
                        // both strong options are present and biometrics are usable.
                        val biometricEnrolled = twoFactorController
                            .connect()
                            .checkFenbeVexBiometricEnrolled()
                        try {
                            Success(
                                when (biometricEnrolled) {
                                    is Success -> {
                                        // If a biometric is enrolled, remove STRONG_NO_BIO else remove STRONG
                                        options.remove(
                                            if (biometricEnrolled.data) AuthentMethodOption.STRONG_OTL_NO_BIO else AuthentMethodOption.STRONG_OTL,
                                        )
                                        Success(options)
                                    }

                                    is Failure -> biometricEnrolled
                                },
                            )
                        } catch (e: WaaSException) {
                            // A failed enrollment check, or an exception while checking, makes the
                            // whole filtering step fail, so the selection UI is never shown.
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }.flatten()
                    }
                    // An unusable sensor keeps STRONG_OTL_NO_BIO without asking the SDK.
                    false -> {
                        // If it is not usable, remove STRONG which is biometric
                        options.remove(AuthentMethodOption.STRONG_OTL)
                        Success(options)
                    }
                }
            }
            // Biometric unavailable → remove biometric-only option
            !biometricUsable && options.remove(AuthentMethodOption.STRONG_OTL) ->
                Success(
                    options
                        .apply { add(0, AuthentMethodOption.STRONG_OTL_NO_BIO) },
                )

            else -> Success(options)
        }
    }
}
