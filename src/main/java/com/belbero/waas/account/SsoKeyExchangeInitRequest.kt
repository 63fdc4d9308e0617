package com.belbero.waas.account

import com.squareup.moshi.JsonClass

/**
 * Request that starts an SSO key exchange.
 *  - ssoInstanceId Id of the sso instance
 *  - publicKey Public key for the exchange
 *  - expiresAt Expiration time of the exchange
 */
@JsonClass(generateAdapter = true)
data class SsoKeyExchangeInitRequest(
    val ssoInstanceId: String,
    val publicKey: String,
    val expiresAt: String
)
