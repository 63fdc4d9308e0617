/*
 * Retrofit declaration of the token refresh call: posts a RefreshTokenRequest body and returns the
 * RefreshTokenResponse wrapped in WaaSResult.
 */
package com.belbero.waas.utils.restapi

import com.belbero.waas.utils.errorhandling.WaaSResult

import retrofit2.http.Body
import retrofit2.http.POST

internal interface RefreshTokenApi {
    @POST("/dipp/api/mobile-login/refresh")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): WaaSResult<RefreshTokenResponse>
}
