/*
 * Declares the Retrofit endpoints for user documents and account activities, each wrapped in
 * WaaSResult.
 */
package com.belbero.waas.useractivity

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface UserActivityApi {

  @GET("dipp/api/v3/users/documents")
  suspend fun getUserDocuments(): WaaSResult<DocumentsV3ResponseDTO>

  /**
   * Page defaults to 0, and the body is read as a bare list rather than a UserActivities object.
   */
  @GET("dipp/api/v1/users/account-activities")
  suspend fun getUserActivities(@Query("page") page: Int = 0): WaaSResult<List<UserActivity>>

  @POST("dipp/api/v1/users/account-activities")
  suspend fun sendUserActivity(@Body body: UserActivityRequest): WaaSResult<Unit>
}
