/*
 * Runs work on Android's main thread through a Handler on the main looper. execute posts a block
 * and returns without waiting. executeSync suspends the caller until the block has finished there
 * and returns its result.
 */
package com.belbero.waas.service

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class UIThreadExecutorImpl : UIThreadExecutor {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private val handlerDispatcher = handler.asCoroutineDispatcher()

    override fun execute(block: () -> Unit) {
        handler.post(block)
    }

    override suspend fun <T> executeSync(block: suspend CoroutineScope.() -> T): T {
        return withContext(handlerDispatcher, block)
    }
}
