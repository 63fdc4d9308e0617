/*
 * Authenticates a user with eGK or eID and turns the resulting service-provider session into an
 * authorized login. handle chains its steps on WaaSResult. The card-specific handler must produce
 * SpAuthenticated, and authService.login must then produce Authorized. After that, the tokens are
 * stored, an SSO key exchange may start, an auth id is fetched if none is cached, and the account
 * status check gives the final result. A restart requested by the user cancels the auth flow
 * instead of passing the error on.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.errorhandling.UserErrorCodes
import com.belbero.waas.sso.SsoSessionManager
import com.belbero.waas.storage.AuthIdProvider
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatMap
import com.belbero.waas.utils.errorhandling.recoverWith
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.errorhandling.map
import com.belbero.waas.utils.restapi.TokenUpdater

internal class AuthenticationRequiredHandler(
    private val authService: AuthService,
    private val tokenUpdater: TokenUpdater,
    private val accountStatusChecker: AccountStatusChecker,
    private val egkAuthenticationHandler: EgkAuthenticationHandler,
    private val eidAuthenticationHandler: EidAuthenticationHandler,
    private val authIdProvider: AuthIdProvider,
    private val fetchingAndCachingAuthIdHandler: FetchingAndCachingAuthIdHandler,
    private val ssoSessionManager: SsoSessionManager,
) {

    suspend fun handle(
        authRequired: AccountStatus.Prerequisites.AuthRequired,
        authCredentials: AuthCredentials
    ): WaaSResult<AccountStatus> {
        return handleAuthRequired(authRequired, authCredentials)
            .map {
                // Any state other than SpAuthenticated becomes null here, so the next step can
                // reject it with a message naming the state it expected.
                when (it) {
                    is AccountStatus.SpAuthenticated -> it
                    else -> null
                }
            }
            .map {
                it ?: throw WaaSGeneralException(KotlinNullPointerException("Expected SpAuthenticate state but it was something else"))
            }
            .flatMap { authService.login(it.loginSession) }
            .map {
                // Same narrowing as above, this time requiring Authorized after login.
                when (it) {
                    is AccountStatus.Authorized -> it
                    else -> null
                }
            }
            .map {
                it ?: throw WaaSGeneralException(KotlinNullPointerException("Expected Authorized state but it was something else"))
            }
            .flatMap { authenticatedState ->
                tokenUpdater.updateAccessToken(authenticatedState.accessToken)
                // Both tokens come from the Authorized state and are written before the auth id
                // fetch and the status check run.
                tokenUpdater.updateRefreshToken(authenticatedState.refreshToken)
                ssoSessionManager.startSsoKeyExchangeIfNeeded(authCredentials.requestUrl)
                just(authenticatedState)
            }
            .flatMap { authenticatedState ->
                // Fetch and cache the auth id only when none is stored yet
                if (authIdProvider.getAuthId().isNullOrEmpty()) {
                    // The map puts the authorized state back into the result so the next step
                    // still receives it, whatever the fetch returned.
                    fetchingAndCachingAuthIdHandler.execute().map { authenticatedState }
                } else {
                    just(authenticatedState)
                }
            }
            .flatMap { authenticatedState ->
                accountStatusChecker.checkStatus(authenticatedState.loginSession, authCredentials.fenbeVexId)
            }
            .recoverWith { error ->
                if (error.errorCode.code == UserErrorCodes.IdentFlow.RestartByUser.code) {
                    // This path needs the credentials to carry a login session; the result of the
                    // cancellation replaces the error.
                    authService.cancelAuthFlow(authCredentials.loginSession!!)
                } else {
                    just(error)
                }
            }
    }

    /**
     * Chooses the handler by the kind of authentication required; handle expects either one to end
     * in SpAuthenticated.
     */
    private suspend fun handleAuthRequired(authRequired: AccountStatus.Prerequisites.AuthRequired, authCredentials: AuthCredentials) =
        when (authRequired) {
            is AccountStatus.Prerequisites.AuthRequired.EgkAuthRequired -> egkAuthenticationHandler.handle(authCredentials)
            is AccountStatus.Prerequisites.AuthRequired.EidAuthRequired -> eidAuthenticationHandler.handle(authCredentials)
        }
}
