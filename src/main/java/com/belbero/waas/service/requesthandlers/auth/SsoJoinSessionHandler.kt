/*
 * Contract for joining an SSO session with the given credentials, giving back the account status.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface SsoJoinSessionHandler {
    suspend fun joinSsoSession(authCredentials: AuthCredentials): WaaSResult<AccountStatus>
}
