/*
 * Moshi model for the coupon response. Status may be null or absent; the other fields are
 * required.
 */
package com.belbero.waas.postident

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CouponResponseDTO(
    val status: CouponStatusDTO?,
    val caseId: String,
    val couponExpiresAt: String
)
