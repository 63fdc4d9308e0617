/*
 * Retrofit interface that posts a list of log requests as the request body.
 */
package com.belbero.waas.logger.service

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.POST

internal interface LoggingApi {

    @POST(LOGGING_API_ENDPOINT)
    suspend fun log(@Body sendLogRequest: List<SendLogRequest>): WaaSResult<Unit>
}
