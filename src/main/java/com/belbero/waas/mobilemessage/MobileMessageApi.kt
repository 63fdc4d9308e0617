/*
 * A Retrofit endpoint that fetches the mobile message with a suspending GET, sends the
 * Exclude-Authorization header, and returns the reply wrapped in WaaSResult.
 */
package com.belbero.waas.mobilemessage

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.GET
import retrofit2.http.Headers

internal interface MobileMessageApi {

    @GET("/dipp/api/v2/mobile/message")
    @Headers("Exclude-Authorization: true")
    suspend fun getMobileMessage(): WaaSResult<MobileMessageResponse>
}
