package com.belbero.waas.postident

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface PostIdentService {

    suspend fun requestIdentCode(
        firstName: String,
        lastName: String,
        email: String
    ): WaaSResult<CouponResponseDTO>

    suspend fun getLatestCoupon(): WaaSResult<CouponResponseDTO>
}
