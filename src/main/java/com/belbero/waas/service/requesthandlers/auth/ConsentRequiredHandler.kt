/*
 * Contract for resolving the two consent-required account statuses, regular and guest, against the
 * request URL. Each overload yields the account status that follows, or a failure.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface ConsentRequiredHandler {
    suspend fun handle(
        status: AccountStatus.ConsentRequired,
        requestUrl: String,
    ): WaaSResult<AccountStatus>

    suspend fun handle(
        status: AccountStatus.GuestConsentRequired,
        requestUrl: String,
    ): WaaSResult<AccountStatus>
}
