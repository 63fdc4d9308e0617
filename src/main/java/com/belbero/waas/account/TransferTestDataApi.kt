/*
 * A Retrofit POST with no body to a test route, whose result carries no payload.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult

import retrofit2.http.POST

internal interface TransferTestDataApi {
    @POST("dipp/api/v1/test/dummy-eid-ident")
    suspend fun useExistingData(): WaaSResult<Unit>
}
