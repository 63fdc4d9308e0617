/*
 * Keeps cache entries in a concurrent map and runs each get, set, remove and invalidate call
 * through mutex.withReentrantLock, so all four operations share one Mutex.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.withReentrantLock

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.sync.Mutex

internal class InMemoryCacheImpl : InMemoryCache {
    private val mutex = Mutex()
    private val storage = ConcurrentHashMap<InMemoryCache.Key, Any?>()

    override suspend fun get(key: InMemoryCache.Key) = mutex.withReentrantLock {
        storage[key]
    }

    override suspend fun set(key: InMemoryCache.Key, value: Any?) = mutex.withReentrantLock {
        storage[key] = value
    }

    override suspend fun remove(key: InMemoryCache.Key) = mutex.withReentrantLock {
        storage.remove(key)
    }

    override suspend fun invalidate() = mutex.withReentrantLock {
        // Drops every entry at once, including any SP configuration that SPConfigStorageImpl
        // stored in this cache.
        storage.clear()
    }
}
