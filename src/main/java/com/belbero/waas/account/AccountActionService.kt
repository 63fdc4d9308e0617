package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * A Service for executing actions regarding the logged in account.
 */
interface AccountActionService {
    /**
     * Both actions apply to the logged-in account and take a reason code.
     */
    suspend fun deleteAccount(reasonCode: String, comment: String): WaaSResult<Unit>
    suspend fun blockAccount(reasonCode: String, comment: String): WaaSResult<Unit>
}
