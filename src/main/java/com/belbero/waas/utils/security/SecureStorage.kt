package com.belbero.waas.utils.security

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * A Wrapper for secure storage.
 */
interface SecureStorage {
    /**
     * Gets the stored value for the given key.
     * @param key The key to retrieve the value for.
     * @return The stored value, or null if it doesn't exist.
     */
    suspend fun get(key: String): String?

    /**
     * Sets the value for the given key in secure storage.
     * @param key The key to store the value for.
     * @param value The value to store.
     */
    suspend fun set(key: String, value: String)

    /**
     * Removes the value for the given key from secure storage.
     * @param key The key to remove the value for.
     */
    suspend fun remove(key: String): WaaSResult<Any>

}
