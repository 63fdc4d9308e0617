/*
 * Declares the two activation-code steps: requesting a code, and handling a pending document
 * through to an account status.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface ActivationCodeHandler {
    suspend fun handleCodeRequest(): WaaSResult<Unit>
    suspend fun handleDocumentPending(authCredentials: AuthCredentials): WaaSResult<AccountStatus>
}
