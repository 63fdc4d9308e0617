package com.belbero.waas.postident

import com.belbero.waas.utils.errorhandling.WaaSResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface PostIdentApi {

    @POST("/dipp/api/v1/postident/coupon")
    suspend fun requestIdentCode(@Body request: IdentCodeRequestBody): WaaSResult<CouponResponseDTO>

    @GET("/dipp/api/v1/postident/coupon")
    suspend fun getLatestCoupon(): WaaSResult<CouponResponseDTO>
}
