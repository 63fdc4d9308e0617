/*
 * Deletes the stored token and config, then clears one field of the cached service data, and
 * reports the outcome as a WaaSResult. The config is deleted only if the token deletion succeeded.
 * The cache is updated only when both deletions succeeded, so a failure leaves the later stores
 * untouched.
 */
package com.belbero.waas.account

import com.belbero.waas.service.cache.WaaSServiceCache
import com.belbero.waas.storage.SPConfigCleaner
import com.belbero.waas.storage.TokenCleaner
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.util.concurrent.CancellationException

internal class CacheCleanerHandler(
    private val tokenCleaner: TokenCleaner,
    private val spConfigCleaner: SPConfigCleaner,
    private val waaSServiceCache: WaaSServiceCache,
) {
    suspend fun clearCaches(): WaaSResult<Unit> {

        val tokenResult = tokenCleaner.deleteToken()
        // Exceptions thrown by deleteConfig become Failures here, while deleteToken runs outside
        // this try.
        val cleared = try {
            when (tokenResult) {
                is Success -> spConfigCleaner.deleteConfig()
                is Failure -> tokenResult
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            e.toFailure()
        }

        if (cleared is Failure) return cleared
        return try {
            // Reset the second field of the cached service data, keep the rest
            waaSServiceCache.updateData { it.copy(it.component1(), null) }
            Success(Unit)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            e.toFailure()
        }
    }

    /**
     * CancellationException is rethrown so that coroutine cancellation still propagates, and any
     * other throwable is wrapped in WaaSGeneralException.
     */
    private fun <T> Throwable.toFailure(): WaaSResult<T> = if (this is CancellationException) {
        throw this
    } else {
        Failure(WaaSGeneralException(cause = this))
    }
}
