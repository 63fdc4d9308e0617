/*
 * Declares three ways to get an account status as a WaaSResult: from full AuthCredentials, from
 * only a login session and fenbeVexId, or as a device-binding check.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface AccountStatusChecker {
    suspend fun checkStatus(authCredentials: AuthCredentials): WaaSResult<AccountStatus>
    suspend fun checkStatus(
        loginSession: String,
        fenbeVexId: String,
    ): WaaSResult<AccountStatus>
    suspend fun checkDeviceBindingStatus(authCredentials: AuthCredentials): WaaSResult<AccountStatus>
}
