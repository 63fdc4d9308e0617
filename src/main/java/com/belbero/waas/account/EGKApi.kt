/*
 * Retrofit interface of suspend HTTP calls for the egk endpoints: a PUT that submits a signed JWT,
 * plus POSTs for authentication, guest authentication and guest cancel. Each call yields a
 * WaaSResult, and the paths are relative to the Retrofit base URL.
 */
package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The suspend modifiers stay because Retrofit runs these calls as coroutines, so the inspection is
 * silenced.
 */
@Suppress("RedundantSuspendModifier")
interface EGKApi {

    /**
     * The PUT returns Unit, so the caller reads no response body.
     */
    @PUT("dipp/api/egk")
    suspend fun createEgkDoc(
        @Body request: CreateEgkDocRequestDTO
    ): WaaSResult<Unit>

    @POST("dipp/api/v1/waas/egk-auth")
    suspend fun authenticateEgkDoc(
        @Body request: AuthenticateEgkDocRequestDTO
    ): WaaSResult<AbstractStatusResponse>

    @POST("dipp/api/v1/waas/guest-auth/egk")
    suspend fun guestAuthenticateEgkDoc(
        @Body request: GuestAuthenticateEgkDocRequestDTO
    ): WaaSResult<AbstractStatusResponse>

    @POST("dipp/api/v1/waas/guest-auth/cancel")
    suspend fun guestAuthenticationCancel(
        @Body request: GuestAuthenticationCancelRequestDTO
    ): WaaSResult<AbstractStatusResponse>
}
