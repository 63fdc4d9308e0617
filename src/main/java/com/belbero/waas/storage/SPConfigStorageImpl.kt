/*
 * Keeps the SP configuration in the injected InMemoryCache under one fixed key, so getConfig,
 * updateConfig and deleteConfig all touch the same entry. deleteConfig returns the removed value
 * as Success. A WaaSException becomes a Failure as it is, and any other error is wrapped in
 * WaaSGeneralException.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult

import java.util.concurrent.CancellationException

internal class SPConfigStorageImpl(
    private val inMemoryCache: InMemoryCache,
) : SPConfigStorage {
    private object Keys {
        /**
         * The key is created once, when Keys is first used. Every SPConfigStorageImpl in the
         * process then shares it, while a new process draws a new UUID.
         */
        val SPConfigKey = InMemoryCache.Key.new()
    }

    /**
     * Returns null both when nothing is stored and when the stored value is not a
     * ServiceProviderConfiguration.
     */
    override suspend fun getConfig(): ServiceProviderConfiguration? =
        inMemoryCache.get(Keys.SPConfigKey) as? ServiceProviderConfiguration

    override suspend fun updateConfig(value: ServiceProviderConfiguration) {
        inMemoryCache.set(Keys.SPConfigKey, value)
    }

    override suspend fun deleteConfig(): WaaSResult<Any?> = try {
        Success(inMemoryCache.remove(Keys.SPConfigKey))
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation must propagate to the coroutine machinery
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }
}
