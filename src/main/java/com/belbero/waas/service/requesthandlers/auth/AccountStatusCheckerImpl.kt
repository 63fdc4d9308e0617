/*
 * Implements AccountStatusChecker by forwarding each call to AuthService and unpacking
 * AuthCredentials into the named fields that AuthService expects. The two credential-based methods
 * send the same five fields and differ only in which AuthService call they reach. Results and
 * failures are returned exactly as AuthService gives them, with no mapping here.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.account.AuthService
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class AccountStatusCheckerImpl(private val authService: AuthService) : AccountStatusChecker {

    /**
     * Forwards each credential field as it is, so a null email or login session in the credentials
     * reaches AuthService as null.
     */
    override suspend fun checkStatus(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        return authService.checkStatus(
            requestUrl = authCredentials.requestUrl,
            email = authCredentials.email,
            fenbeVexId = authCredentials.fenbeVexId,
            accessTokenBiometrics = authCredentials.accessTokenBiometrics,
            loginSession = authCredentials.loginSession
        )
    }

    override suspend fun checkStatus(
        loginSession: String,
        fenbeVexId: String,
    ): WaaSResult<AccountStatus> {
        // Only the session and fenbeVexId are known here, so the URL, email and biometrics token
        // are sent as null.
        return authService.checkStatus(
            requestUrl = null,
            email = null,
            fenbeVexId = fenbeVexId,
            accessTokenBiometrics = null,
            loginSession = loginSession
        )
    }

    /**
     * Uses the same field mapping as the credential-based checkStatus, but asks AuthService for
     * the device-binding status rather than the general account status.
     */
    override suspend fun checkDeviceBindingStatus(authCredentials: AuthCredentials): WaaSResult<AccountStatus> {
        return authService.checkDeviceBindingStatus(
            requestUrl = authCredentials.requestUrl,
            email = authCredentials.email,
            fenbeVexId = authCredentials.fenbeVexId,
            accessTokenBiometrics = authCredentials.accessTokenBiometrics,
            loginSession = authCredentials.loginSession
        )
    }
}
