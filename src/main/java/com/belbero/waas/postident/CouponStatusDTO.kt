/*
 * Coupon statuses that Moshi maps from the status field by constant name.
 */
package com.belbero.waas.postident

internal enum class CouponStatusDTO {

    CREATED,

    EXPIRED
}
