/*
 * Callbacks for storing refresh, access and reusable NFA tokens.
 */
package com.belbero.waas.utils.restapi

interface TokenUpdater {
    suspend fun updateRefreshToken(token: String)
    suspend fun updateAccessToken(token: String)
    fun updateNfaReusableToken(token: String)
}
