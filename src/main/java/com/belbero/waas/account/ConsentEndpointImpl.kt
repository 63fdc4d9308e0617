/*
 * Forwards consent actions and accepted-consent queries to the auth API taken from the HTTP
 * client, and returns each outcome as a single WaaSResult. Every method except the delete builds a
 * request where one is needed and awaits the API's result. On success it converts the payload:
 * account-status responses go through the injected mapper, and consent listings go through the
 * `map` extensions. The conversion runs inside a try block, so a thrown WaaSException becomes a
 * Failure, any other throwable is wrapped in WaaSGeneralException, and coroutine cancellation is
 * rethrown. The nested result is then flattened for the caller.
 */
package com.belbero.waas.account

import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.consent.data.DetailedAcceptedConsentData
import com.belbero.waas.consent.data.map
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException

internal class ConsentEndpointImpl(
    httpClient: HttpClient,
    private val mapper: ResponseToAccountStatusMapper
) : ConsentEndpoint {
    /**
     * Read once at construction, and every endpoint method below sends its call through this same
     * API object.
     */
    private val api = httpClient.authApi

    override suspend fun giveConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket
    ): WaaSResult<AccountStatus> {
        // The basket is converted with its `map` extension into the form the request carries, next
        // to the login session and request URL.
        val request = ConsentRequest(
            loginSession,
            requestUrl,
            basket.map()
        )
        // The API call comes before the try block, so the catches below cover only turning its
        // result into an AccountStatus.
        val result = api.consent(request)
        // The outer result records whether the conversion threw, and the inner one carries the
        // API's own outcome. For example, an API Failure(e) becomes Success(Failure(e)) and
        // flattens to Failure(e), while a WaaSException x thrown by the mapper becomes Failure(x).
        val wrapped: WaaSResult<WaaSResult<AccountStatus>> = try {
            Success(
                when (result) {
                    is Success -> {
                        // Any exception thrown while mapping the response data is caught below
                        // instead of escaping this method.
                        val statusResponse = mapper.map(result.data)
                        Success(statusResponse)
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            // WaaS errors are passed through as they are, without being wrapped again.
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            // Any other throwable is wrapped so that callers only ever see WaaS exception types in
            // a Failure.
            Failure(WaaSGeneralException(e))
        }
        // `flatten` collapses the two result layers into the single WaaSResult that the interface
        // returns.
        return wrapped.flatten()
    }

    override suspend fun guestGiveConsent(
        loginSession: String,
        requestUrl: String,
        claims: List<String>
    ): WaaSResult<AccountStatus> {
        // The guest request is built from the login session and the list of claims only.
        val request = GuestConsentRequest(
            loginSession,
            claims
        )
        // Same flow as giveConsent, but sent to the guest consent call.
        val result = api.guestConsent(request)
        val wrapped: WaaSResult<WaaSResult<AccountStatus>> = try {
            Success(
                when (result) {
                    is Success -> {
                        val statusResponse = mapper.map(result.data)
                        Success(statusResponse)
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    override suspend fun rejectConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket
    ): WaaSResult<AccountStatus> {
        val request = ConsentRequest(
            loginSession,
            requestUrl,
            basket.map()
        )
        // Rejection sends the same ConsentRequest shape as giveConsent, but to the reject call,
        // and maps the response the same way.
        val result = api.consentReject(request)
        val wrapped: WaaSResult<WaaSResult<AccountStatus>> = try {
            Success(
                when (result) {
                    is Success -> {
                        val statusResponse = mapper.map(result.data)
                        Success(statusResponse)
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    override suspend fun rejectGuestConsent(
        loginSession: String
    ): WaaSResult<AccountStatus> {
        // The single-argument constructor builds the request from the login session alone.
        val request = GuestConsentRequest(loginSession)
        val result = api.guestConsentReject(request)
        val wrapped: WaaSResult<WaaSResult<AccountStatus>> = try {
            Success(
                when (result) {
                    is Success -> {
                        val statusResponse = mapper.map(result.data)
                        Success(statusResponse)
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    override suspend fun getUserAcceptedConsents(): WaaSResult<List<ClientWithAcceptedConsent>> {
        val result = api.getUserAcceptedConsents()
        val wrapped: WaaSResult<WaaSResult<List<ClientWithAcceptedConsent>>> = try {
            Success(
                when (result) {
                    is Success -> {
                        // Each element is converted with its own `map` extension, so an empty list
                        // from the API yields Success with an empty list.
                        Success(result.data.map { it.map() })
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    override suspend fun getDetailedAcceptedConsentData(clientId: String): WaaSResult<DetailedAcceptedConsentData> {
        val result = api.getDetailedAcceptedConsentData(clientId)
        val wrapped: WaaSResult<WaaSResult<DetailedAcceptedConsentData>> = try {
            Success(
                when (result) {
                    is Success -> {
                        // The single detailed record is converted with its `map` extension inside
                        // the same guard.
                        Success(result.data.map())
                    }

                    is Failure -> result
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // let coroutine cancellation propagate
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return wrapped.flatten()
    }

    override suspend fun deleteAcceptedConsentData(clientId: String): WaaSResult<Unit> {
        // Returned directly with no conversion and no catch, so the API's result reaches the
        // caller unchanged.
        return api.deleteAcceptedConsentData(clientId)
    }
}
