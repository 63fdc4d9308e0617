/*
 * Holds the four required string fields sent in an SSO key exchange request.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SsoKeyExchangeRequest(
    val signedSessionId: String,
    val ssoInstanceId: String,
    val publicKey: String,
    val expiresAt: String
)
