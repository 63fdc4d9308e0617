/*
 * Retrofit interface of suspend HTTP calls for eID authentication, eID creation and ident reuse
 * settings. Each call yields a WaaSResult, and the paths are relative to the Retrofit base URL.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

@Suppress("RedundantSuspendModifier")
interface EIDApi {

    @POST("dipp/api/v1/waas/eid-auth")
    suspend fun authenticateEidDoc(
        @Body request: AuthenticateEidDocRequestDTO
    ): WaaSResult<AbstractStatusResponse>

    /**
     * Unlike the other calls, this PUT returns eID data in EIDDataResponse rather than a status.
     */
    @PUT("dipp/api/eid")
    suspend fun createAndGetEID(
        @Body request: CreateAndGetEIDRequest
    ): WaaSResult<EIDDataResponse>

    /**
     * The GET and the PATCH below share one path and the IdentReuseSettings type, so settings that
     * are read can be changed and sent back.
     */
    @GET("dipp/api/v1/ident-settings/ident-reuse-settings")
    suspend fun getIdentReuseSettings(): WaaSResult<IdentReuseSettings>

    @PATCH("dipp/api/v1/ident-settings/ident-reuse-settings")
    suspend fun updateIdentReuseSettings(
        @Body request: IdentReuseSettings
    ): WaaSResult<Unit>
}
