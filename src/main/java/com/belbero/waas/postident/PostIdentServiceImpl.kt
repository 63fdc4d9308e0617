/*
 * Turns first name, last name and email into an IdentCodeRequestBody for PostIdentApi and fetches
 * the latest coupon, passing each API WaaSResult back unchanged, with no mapping or retry.
 */
package com.belbero.waas.postident

import com.belbero.waas.utils.errorhandling.WaaSResult

internal class PostIdentServiceImpl(
    private val api: PostIdentApi
) : PostIdentService {
    override suspend fun requestIdentCode(
        firstName: String,
        lastName: String,
        email: String
    ): WaaSResult<CouponResponseDTO> {
        val requestBody = IdentCodeRequestBody(
            firstName = firstName,
            lastName = lastName,
            email = email
        )
        return api.requestIdentCode(requestBody)
    }

    override suspend fun getLatestCoupon(): WaaSResult<CouponResponseDTO> {
        return api.getLatestCoupon()
    }
}
