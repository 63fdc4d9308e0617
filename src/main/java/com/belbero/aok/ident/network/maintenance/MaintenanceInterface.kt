/*
 * Retrofit service that fetches the status.json maintenance document as a full HTTP response.
 */
package com.belbero.aok.ident.network.maintenance

import retrofit2.Response
import retrofit2.http.GET

interface MaintenanceInterface {

    @GET("status.json")
    suspend fun getMaintenanceStatus(): Response<MaintenanceResponse>
}
