package com.belbero.waas.service.cache

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.storage.InMemoryCache

/**
 * Caches [ServiceData] in an [InMemoryCache].
 */
internal class WaaSServiceCache(private val inMemoryCache: InMemoryCache) {

    suspend fun updateData(data: ServiceData) {
        inMemoryCache.set(key = serviceDataKey, value = data)
    }

    /**
     * Read-modify-write: block gets the current data, defaults on first use, and its result
     * replaces it.
     */
    suspend fun updateData(block: (value: ServiceData) -> ServiceData) =
        updateData(data = block(getData()))

    suspend fun getData(): ServiceData {
        // A missing entry or one of another type gives null; defaults are then stored.
        var data = inMemoryCache.get(serviceDataKey) as? ServiceData

        if (data == null) {
            data = ServiceData()
            inMemoryCache.set(key = serviceDataKey, value = data)
        }
        return data
    }

    /**
     * Value object for caching [ServiceData].
     *
     * @property isServiceInitialized A boolean flag indicating whether the WaaS service has been initialized.
     * @property selectedAuthentMethodOption The authentication method option selected by the user.
     * @property isIdentIntroShowed A boolean flag indicating whether the introduction screen has been shown.
     * @property isPendingDocChecked A boolean flag indicating whether pending documents have been checked.
     */
    data class ServiceData(
        val isServiceInitialized: Boolean = false,
        val selectedAuthentMethodOption: AuthentMethodOption? = null,
        val isIdentIntroShowed: Boolean = false,
        val isPendingDocChecked: Boolean = false,
    )

    companion object {
        /**
         * Held in the companion, so every WaaSServiceCache instance reads and writes the same
         * entry.
         */
        private val serviceDataKey = InMemoryCache.Key.new()
    }
}
