/*
 * Runs a guest sign-in by loading configuration for the request URL, waiting for the user to pick
 * a guest option, then acting on that choice. The EGK option launches the card flow and sends its
 * token with the login session for authentication. No choice sends a cancel request, and an
 * unknown option fails. The steps are chained with map and flatMap, so each runs only if the
 * previous one succeeded.
 */
package com.belbero.waas

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.EGKApi
import com.belbero.waas.account.GuestAuthenticateEgkDocRequestDTO
import com.belbero.waas.account.GuestAuthenticationCancelRequestDTO
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.egk.EgkResponse
import com.belbero.waas.egk.GuestEgkLauncher
import com.belbero.waas.errorhandling.OperationFailure
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.service.GuestAccessSelectionObserver
import com.belbero.waas.service.requesthandlers.auth.AuthCredentials
import com.belbero.waas.service.requesthandlers.auth.SPConfigDataLoader
import com.belbero.waas.service.response.Operation
import com.belbero.waas.storage.SPConfigProvider
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatMap
import com.belbero.waas.utils.errorhandling.map
import com.belbero.waas.utils.errorhandling.mapFailure
import com.belbero.waas.utils.errorhandling.runWaaSResult

internal class GuestAccessHandler(
    private val guestMethodSelector: GuestAccessSelectionObserver,
    private val egkLauncher: GuestEgkLauncher,
    private val egkApi: EGKApi,
    private val responseMapper: ResponseToAccountStatusMapper,
    private val spConfigDataLoader: SPConfigDataLoader,
    private val spConfigProvider: SPConfigProvider
) {
    /**
     * Suspends while awaiting the selection and the launcher; a failed config load skips selection
     * and is returned as is.
     */
    suspend fun handle(
        options: List<GuestLoginOption>,
        authCredentials: AuthCredentials,
    ): WaaSResult<AccountStatus> =
        spConfigDataLoader.execute(authCredentials.requestUrl).map {
            // Config is read only after the loader succeeds; a missing config or name passes an
            // empty string.
            guestMethodSelector.awaitResult(
                options, spConfigProvider.getConfig()?.name.orEmpty()
            )
        }.flatMap { guestAuthenticationSelection ->
            when (guestAuthenticationSelection) {
                // UNKNOWN resolves to a general failure rather than an exception.
                GuestLoginOption.UNKNOWN -> Failure(WaaSGeneralException(Throwable("Not implemented!")))
                GuestLoginOption.GUEST_EGK -> {
                    val egkResult = egkLauncher.launch()
                    // Folds the three launcher outcomes into one result: the token, the
                    // user-cancel error or the launcher's own exception.
                    val jwtToken = runWaaSResult {
                        when (egkResult) {
                            is EgkResponse.Success -> egkResult.jwtToken
                            is EgkResponse.Cancelled -> throw UserException.GuestIdentFlow.CanceledByUser
                            is EgkResponse.Failure -> throw egkResult.exception
                        }
                    }
                    // The final mapFailure tags any failure in this chain, from the token or the
                    // request, with Operation.GUEST_EGK.
                    jwtToken.map {
                        // Unlike the cancel path, this path demands a login session;
                        // requireNotNull throws IllegalArgumentException when it is null.
                        val loginSession = requireNotNull(authCredentials.loginSession) {
                            "Login session is not found"
                        }
                        GuestAuthenticateEgkDocRequestDTO(loginSession, it)
                    }.flatMap { egkApi.guestAuthenticateEgkDoc(it) }
                        .map { responseMapper.map(it) }
                        .mapFailure { OperationFailure(it, Operation.GUEST_EGK) }
                }
                // No option was chosen: the guest authentication is cancelled
                null -> {
                    // The session is passed even when null, and failures here carry no operation
                    // tag.
                    val guestAuthRequestDTO =
                        GuestAuthenticationCancelRequestDTO(authCredentials.loginSession)
                    egkApi.guestAuthenticationCancel(guestAuthRequestDTO).map { responseMapper.map(it) }
                }
            }
        }
}
