package com.belbero.waas.service

import kotlinx.coroutines.CoroutineScope

/**
 * Runs blocks on the main thread.
 */
interface UIThreadExecutor {
    fun execute(block: () -> Unit)
    suspend fun <T> executeSync(block: suspend CoroutineScope.() -> T): T
}
