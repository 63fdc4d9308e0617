package com.belbero.waas.storage

/**
 * Describes a interface for updating the authId in storage.
 */
interface AuthIdUpdater {
    /**
     * Update authId stored.
     * @param token
     */
    suspend fun updateAuthId(token: String)
}
