package com.belbero.waas.storage

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Token deletion that reports its outcome as a result, and is part of TokenStorage.
 */
interface TokenCleaner {
    /**
     * Deletes the stored token.
     *
     * @return A [WaaSResult] indicating the success or failure of the operation.
     */
    suspend fun deleteToken(): WaaSResult<*>
}
