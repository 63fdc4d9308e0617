package com.belbero.waas.storage

/**
 * Suspends; the returned id is never null.
 */
internal fun interface SsoInstanceIdProvider {
    suspend fun getSsoInstanceId(): String
}
