package com.belbero.waas.twofa

import com.squareup.moshi.JsonClass

/**
 * The two-factor configuration of the account: its status and the secure device it is bound to.
 */
@JsonClass(generateAdapter = true)
data class TwoFactorConfigResponse(
    val status: String?,
    val deviceName: String?,
    val soDeviceId: String?
)
