/*
 * Retrofit endpoints for asking the backend to send an activation code and then confirming it,
 * both returning a WaaSResult with no payload.
 */
package com.belbero.waas.activationcode

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ActivationCodeApi {

    @POST("/dipp/api/v1/activation-code/send")
    suspend fun requestActivationCode(): WaaSResult<Unit>

    /**
     * Sends the entered code, wrapped in ConfirmActivationCodeRequest, as the request body.
     */
    @POST("/dipp/api/v1/activation-code/use")
    suspend fun confirmActivationCode(@Body request: ConfirmActivationCodeRequest): WaaSResult<Unit>
}
