/*
 * Contract for handling pending credentials, given an optional transaction id, and yielding an
 * account status.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface PendingHandler {

    suspend fun handle(authCredentials: AuthCredentials, transactionId: String?): WaaSResult<AccountStatus>

}
