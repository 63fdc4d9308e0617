package com.belbero.waas.storage

import java.util.UUID

/**
 * Represents a thread-safe in-memory cache.
 */
interface InMemoryCache {
    /**
     * Gets a value by a specified key
     *
     * @param key of the value to get from in-memory cache
     * @return value from in-memory cache for the given key
     */
    suspend operator fun get(key: Key): Any?

    /**
     * Sets a value into in-memory cache for a specified key.
     *
     * @param key of the value to set
     * @param value to set
     */
    suspend operator fun set(key: Key, value: Any?)

    /**
     * Removes a value by a specified key
     *
     * @param key of the value to remove from in-memory cache
     * @return removed value from in-memory cache for the given key
     */
    suspend fun remove(key: Key): Any?

    /**
     * Invalidates whole in-memory cache, clears it.
     */
    suspend fun invalidate()

    /**
     * Represents a key that is used to access values from in-memory cache.
     */
    class Key private constructor(
        private val uniqueValue: String
    ) : Comparable<Key> {

        companion object {
            /**
             * Creates the new key that has unique random identifier (UUID).
             *
             * @return new cache key
             */
            fun new() = Key(UUID.randomUUID().toString())
        }

        // The comparison runs from other to this, so sorting gives descending order by the key's
        // string.
        override fun compareTo(other: Key) = other.uniqueValue.compareTo(uniqueValue)

        override fun hashCode() = uniqueValue.hashCode()

        // Two keys match only when their strings match, and each new() call draws a fresh random
        // UUID.
        override fun equals(other: Any?) = other is Key && (other === this || other.uniqueValue == uniqueValue)
    }

    companion object {
        private var INSTANCE: InMemoryCache? = null

        /**
         * Provides singleton instance of the in-memory cache.
         *
         * @return thread-safe in-memory cache
         */
        @Synchronized
        fun getInstance() = INSTANCE ?: InMemoryCacheImpl().also {
            INSTANCE = it
        }
    }
}
