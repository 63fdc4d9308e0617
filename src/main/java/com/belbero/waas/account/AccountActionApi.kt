/*
 * Declares Retrofit endpoints for deleting and blocking the account, each returning a WaaSResult
 * with no payload.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST

interface AccountActionApi {
    @DELETE("dipp/api/v1/waas/account-deletion")
    suspend fun deleteAccount(): WaaSResult<Unit>

    @POST("dipp/api/user/block")
    suspend fun blockAccount(@Body blockAccountDTO: BlockAccountRequest): WaaSResult<Unit>
}
