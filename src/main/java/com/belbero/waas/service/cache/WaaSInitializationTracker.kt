package com.belbero.waas.service.cache

/**
 * Tracks the initialization status of the WaaS service.
 */
interface WaaSInitializationTracker {

    /**
     * Updates the initialization status of the WaaS service.
     *
     * @param isInitialized `true` if the WaaS service has been initialized; `false` otherwise.
     */
    suspend fun setWaaSInitialized(isInitialized: Boolean)

    /**
     * Checks if the WaaS service has been initialized.
     *
     * @return `true` if the WaaS service has been initialized; `false` otherwise.
     */
    suspend fun isWaaSInitialized(): Boolean
}
