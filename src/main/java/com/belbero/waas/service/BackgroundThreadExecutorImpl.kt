/*
 * Runs submitted blocks on a single background thread, one at a time, in the order they were
 * submitted.
 */
package com.belbero.waas.service

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class BackgroundThreadExecutorImpl : BackgroundThreadExecutor {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun execute(block: () -> Unit) {
        executor.execute {
            block.invoke()
        }
    }
}
