/*
 * Runs the consent step of sign-in for registered and guest users: it shows the consent screen,
 * turns the user's choice into a consent endpoint call and, after acceptance, shows a success
 * screen and suspends until the user continues. Each public handle overload launches the screen
 * and converts the Consent with the toResult overload that matches its status type. It then routes
 * UnprocessableContentException failures through consentErrorHandler. Thrown errors become a
 * Failure holding a WaaSException or a WaaSGeneralException, but CancellationException is rethrown
 * so that coroutine cancellation still propagates.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.ConsentEndpoint
import com.belbero.waas.consent.Consent
import com.belbero.waas.consent.ConsentScreenLauncher
import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.success.ConsentSuccessScreenLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.sso.SsoSessionManager
import com.belbero.waas.storage.SPConfigProvider
import com.belbero.waas.storage.ServiceProviderConfiguration
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.UnprocessableContentException
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.just

import java.util.concurrent.CancellationException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The context field is used only to launch the success screen, and spConfigProvider is read only
 * for the app name shown on both screens.
 */
internal class ConsentRequiredHandlerImpl(
    private val consentScreenLauncher: ConsentScreenLauncher,
    private val consentSuccessScreenLauncher: ConsentSuccessScreenLauncher,
    private val consentEndpoint: ConsentEndpoint,
    private val consentErrorHandler: ConsentErrorHandler,
    private val spConfigProvider: SPConfigProvider,
    private val context: Context,
    private val ssoSessionManager: SsoSessionManager
): ConsentRequiredHandler {
    /**
     * Handles the registered-user flow; the app name is null when spConfigProvider has no
     * configuration.
     */
    override suspend fun handle(
            status: AccountStatus.ConsentRequired,
            requestUrl: String
    ): WaaSResult<AccountStatus> {
        // The static type of status picks the toResult overload, so this call reaches the
        // Consent.Given, UserCancelled and Rejected branches.
        val result = consentScreenLauncher.launch(basket = status.basket, appName = spConfigProvider.getConfig()?.name)
            .toResult(requestUrl, status)

        return try {
            // A Success passes through unchanged. A Failure is first checked for
            // UnprocessableContentException, which is the only error that reaches
            // consentErrorHandler.
            when (result) {
                is Success -> result
                is Failure -> if (result.error is UnprocessableContentException) {
                    // Unprocessable content is passed to the consent error handler first
                    val handled = consentErrorHandler.handle()
                    try {
                        // A successful handler outcome is passed to just with the original error,
                        // and a failed handler outcome is returned as it is.
                        when (handled) {
                            is Success -> handled.just(result.error)
                            is Failure -> handled
                        }
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (throwable: Throwable) {
                        // Rethrowing here keeps cancellation from being swallowed into a Failure.
                        if (throwable is CancellationException) {
                            throw throwable
                        }
                        Failure(WaaSGeneralException(throwable))
                    }
                } else {
                    // Failures of any other error type are passed to just with their own error and
                    // never reach the error handler.
                    result.just(result.error)
                }
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) {
                throw throwable
            }
            Failure(WaaSGeneralException(throwable))
        }
    }

    /**
     * Handles the guest flow; the claims are copied into a new ArrayList before they are handed to
     * the screen.
     */
    override suspend fun handle(
            status: AccountStatus.GuestConsentRequired,
            requestUrl: String
    ): WaaSResult<AccountStatus> {
        // The GuestConsentRequired type of status selects the guest toResult overload below.
        val result = consentScreenLauncher.launch(guestClaims = ArrayList(status.claims), appName = spConfigProvider.getConfig()?.name)
            .toResult(requestUrl, status)

        return try {
            when (result) {
                is Success -> result
                is Failure -> if (result.error is UnprocessableContentException) {
                    // Unprocessable content is passed to the consent error handler first
                    val handled = consentErrorHandler.handle()
                    try {
                        when (handled) {
                            is Success -> handled.just(result.error)
                            is Failure -> handled
                        }
                    } catch (e: WaaSException) {
                        Failure(e)
                    } catch (throwable: Throwable) {
                        if (throwable is CancellationException) {
                            throw throwable
                        }
                        Failure(WaaSGeneralException(throwable))
                    }
                } else {
                    result.just(result.error)
                }
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) {
                throw throwable
            }
            Failure(WaaSGeneralException(throwable))
        }
    }

    /**
     * Maps the registered user's choice to an endpoint call. Given sends the basket carried by the
     * Consent, not status.basket, and UserCancelled fails at once without any network call.
     */
    private suspend fun Consent.toResult(
            requestUrl: String,
            status: AccountStatus.ConsentRequired
    ): WaaSResult<AccountStatus> = when (this) {
        is Consent.Given -> {
            val result = consentEndpoint.giveConsent(
                    loginSession = status.loginSession,
                    requestUrl = requestUrl,
                    basket = basket
            )

            try {
                // An endpoint Failure is returned directly, so the SSO exchange and the success
                // screen are skipped.
                val accountStatus = when (result) {
                    is Success -> result.data
                    is Failure -> return@toResult result
                }

                // Runs before the success screen; if it throws, the error becomes a Failure and
                // the screen is not shown.
                ssoSessionManager.startSsoKeyExchangeIfNeeded(requestUrl)

                // Suspends until the user taps continue, then wraps the endpoint's account status
                // in a Success.
                Success(awaitSuccessConfirmation(accountStatus, spConfigProvider.getConfig()))
            } catch (e: WaaSException) {
                Failure(e)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    throw throwable
                }
                Failure(WaaSGeneralException(throwable))
            }
        }
        is Consent.UserCancelled -> Failure(UserException.UserCancelledConsentException.Cancelled)
        is Consent.Rejected -> {
            // Rejection sends only the basket id, with null as the second basket argument, and
            // returns the endpoint's result as is.
            consentEndpoint.rejectConsent(
                    loginSession = status.loginSession,
                    requestUrl = requestUrl,
                    basket = MobileAuthBasket(status.basket.basketId, null)
            )
        }
        else -> {
            // Any other Consent is logged and answered with the unchanged ConsentRequired status
            // wrapped in Success.
            LocalLogger.d("Authent/Ident flow - Unhandled Consent status")
            try {
                Success(status)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    throw throwable
                }
                Failure(WaaSGeneralException(throwable))
            }
        }
    }

    /**
     * Maps a guest's choice; GuestGiven sends status.claims, not the copy passed to the screen,
     * and this path starts no SSO key exchange.
     */
    private suspend fun Consent.toResult(
            requestUrl: String,
            status: AccountStatus.GuestConsentRequired
    ): WaaSResult<AccountStatus> = when (this) {
        is Consent.GuestGiven -> {
            val result = consentEndpoint.guestGiveConsent(
                    loginSession = status.loginSession,
                    requestUrl = requestUrl,
                    claims = status.claims
            )

            try {
                val accountStatus = when (result) {
                    is Success -> result.data
                    is Failure -> return@toResult result
                }

                Success(awaitSuccessConfirmation(accountStatus, spConfigProvider.getConfig()))
            } catch (e: WaaSException) {
                Failure(e)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    throw throwable
                }
                Failure(WaaSGeneralException(throwable))
            }
        }
        is Consent.Rejected -> {
            // Guest rejection sends only the login session.
            consentEndpoint.rejectGuestConsent(
                    loginSession = status.loginSession
            )
        }
        else -> {
            // A guest UserCancelled also lands here, so it yields Success with the unchanged
            // status rather than a cancellation failure.
            LocalLogger.d("Guest flow - Unhandled Consent status")
            try {
                Success(status)
            } catch (e: WaaSException) {
                Failure(e)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) {
                    throw throwable
                }
                Failure(WaaSGeneralException(throwable))
            }
        }
    }

    /**
     * Suspends until the success screen reports onContinue or the coroutine is cancelled. It
     * resumes with the given accountStatus unchanged, and config supplies only the displayed name.
     */
    private suspend fun awaitSuccessConfirmation(accountStatus: AccountStatus, config: ServiceProviderConfiguration?) = suspendCancellableCoroutine<AccountStatus> { continuation ->
        consentSuccessScreenLauncher.launch(
            context = context,
            displayAppName = config?.name,
            listener = object : ConsentSuccessScreenLauncher.Listener {
                override fun onContinue() {
                    // Skips resuming once the continuation is cancelled or already resumed,
                    // because a second resume would throw.
                    if (continuation.isActive) {
                        continuation.resume(accountStatus)
                    }
                }
            }
        )
    }

}
