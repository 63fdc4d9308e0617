/*
 * Joins an existing SSO session for a request URL. It checks, in order, that the URL carries an
 * SSO instance id, that this id equals the stored instance id, and that a session id is stored.
 * Each failed check cancels key rotation, clears the SSO local storages and returns a Failure.
 * Otherwise the stored session id is signed with the stored private key, the service provider
 * configuration is loaded, and AuthService checks the SSO auth status. A failed status check
 * clears the SSO state as well.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.net.Uri

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.sso.SsoSessionManager
import com.belbero.waas.storage.SsoInstanceIdProvider
import com.belbero.waas.storage.SsoSessionIdProvider
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class SsoJoinSessionHandlerImpl(
    private val ssoInstanceIdProvider: SsoInstanceIdProvider,
    private val ssoSessionIdProvider: SsoSessionIdProvider,
    private val ssoSessionManager: SsoSessionManager,
    private val authService: AuthService,
    private val spConfigDataLoader: SPConfigDataLoader,
) : SsoJoinSessionHandler {

    override suspend fun joinSsoSession(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        LocalLogger.d("SsoJoinSessionHandler - JoinSsoSession:- RequestUri: ${authCredentials.requestUrl}")

        // The parameter name comes from SsoSessionManager. A missing parameter enters the run
        // block, which returns from the whole function.
        val ssoInstanceIdFromRequestParam = Uri.parse(authCredentials.requestUrl).getQueryParameter(
            ssoSessionManager.ssoInstanceIdParamName
        ) ?: run {
            ssoSessionManager.cancelKeyRotationJobIfNecessary()
            ssoSessionManager.removeSsoSessionLocalStorages()
            return Failure(WaaSGeneralException(message = "RequestUri does not contain any ssoInstanceId."))
        }

        val ssoInstanceIdFromLocalStorage = ssoInstanceIdProvider.getSsoInstanceId()
        LocalLogger.d("SsoJoinSessionHandler- JoinSsoSession- SsoInstanceIdFromLocalStorage: $ssoInstanceIdFromLocalStorage")
        LocalLogger.d("SsoJoinSessionHandler- JoinSsoSession- SsoInstanceIdFromDeepLink: $ssoInstanceIdFromRequestParam")
        // Both values are compared as nullable strings, so a missing stored id never matches the
        // non-null id taken from the URL.
        if (ssoInstanceIdFromLocalStorage != ssoInstanceIdFromRequestParam) {
            ssoSessionManager.cancelKeyRotationJobIfNecessary()
            ssoSessionManager.removeSsoSessionLocalStorages()
            return Failure(WaaSGeneralException(message = "RequestUri ssoInstanceId and localStorage ssoInstanceId's are not same."))
        }

        val ssoSessionIdFromSessionStorage = ssoSessionIdProvider.getSsoSessionId()
        LocalLogger.d("SsoJoinSessionHandler - HandleStatus:- SessionIdFromLocalStorage present: ${!ssoSessionIdFromSessionStorage.isNullOrEmpty()}")
        // A null session id and an empty one are both treated as absent.
        if (ssoSessionIdFromSessionStorage.isNullOrEmpty()) {
            ssoSessionManager.cancelKeyRotationJobIfNecessary()
            ssoSessionManager.removeSsoSessionLocalStorages()
            return Failure(WaaSGeneralException(message = "RequestUri ssoInstanceId and localStorage ssoInstanceId's are not same."))
        }

        // checkSsoAuthStatus below receives this signed id, not the raw stored session id.
        val signedSessionId = ssoSessionManager.getSignedSessionId(ssoSessionIdFromSessionStorage ?: "", ssoSessionManager.getPrivateKeyFromStore())
        LocalLogger.d("SsoJoinSessionHandler - HandleStatus:- signedSessionId created")

        // A Failure from loading the config is returned as it is, without clearing the SSO state,
        // unlike the failed checks above.
        val spConfigResult = spConfigDataLoader.execute(authCredentials.requestUrl)

        // Unexpected exceptions become a Failure; cancellation is rethrown.
        val wrappedResult: WaaSResult<WaaSResult<AccountStatus>> = try {
            Success(
                when (spConfigResult) {
                    is Success -> {
                        val fetchSsoAuthStatusResult = authService.checkSsoAuthStatus(
                            loginSession = authCredentials.loginSession,
                            signedSessionId = signedSessionId,
                            ssoInstanceId = ssoInstanceIdFromRequestParam,
                            email = authCredentials.email,
                            authId = authCredentials.authId,
                        )
                        // Only a failed status check clears the SSO state; a successful one
                        // becomes the returned account status.
                        if (fetchSsoAuthStatusResult is Failure) {
                            ssoSessionManager.cancelKeyRotationJobIfNecessary()
                            ssoSessionManager.removeSsoSessionLocalStorages()
                        }
                        fetchSsoAuthStatusResult
                    }

                    is Failure -> spConfigResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Collapses the nested result into one WaaSResult. Cancellation has already been rethrown,
        // and other exceptions from the status check have become a Failure.
        return wrappedResult.flatten()
    }

}
