/*
 * Contract that turns credentials plus the offered authentication method options into an account
 * status result.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface AuthentMethodRequiredHandler {
	suspend fun handle(accountCredentials: AuthCredentials, options: List<AuthentMethodOption>): WaaSResult<AccountStatus>
}
