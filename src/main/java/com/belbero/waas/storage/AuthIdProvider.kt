package com.belbero.waas.storage

/**
 * Provides access to the authId of the current User.
 */
interface AuthIdProvider {
    /**
     * Gets the current authId of the User, or returns `null` if it is missing or cannot be read.
     * @return The current authId of the User or `null` if it is missing
     */
    suspend fun getAuthId(): String?
}
