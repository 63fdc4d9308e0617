/*
 * Guest login options, with GUEST_EGK as the sole constant.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class GuestLoginOptionDTO {
    GUEST_EGK,
}
