package com.belbero.waas.service.cache

/**
 * Implementation of [WaaSInitializationTracker] that uses [WaaSServiceCache] as its storage mechanism.
 *
 * This implementation delegates the responsibility of tracking the initialization status of the WaaS service
 * to a [WaaSServiceCache] instance, which stores this information.
 *
 * @constructor Creates a new instance of [WaaSInitializationTrackerImpl].
 * @param waaSServiceCache The [WaaSServiceCache] instance used for storing and retrieving the initialization status.
 */
internal class WaaSInitializationTrackerImpl(
    private val waaSServiceCache: WaaSServiceCache
) : WaaSInitializationTracker {

    /**
     * Updates the initialization status by storing the provided value in the [WaaSServiceCache].
     *
     * @param isInitialized `true` if the WaaS service has been initialized; `false` otherwise.
     */
    override suspend fun setWaaSInitialized(isInitialized: Boolean) =
        waaSServiceCache.updateData { data -> data.copy(isServiceInitialized = isInitialized) }

    /**
     * Checks the initialization status by retrieving it from the [WaaSServiceCache].
     *
     * @return `true` if the WaaS service has been initialized; `false` otherwise.
     */
    override suspend fun isWaaSInitialized(): Boolean = waaSServiceCache.getData().isServiceInitialized
}
