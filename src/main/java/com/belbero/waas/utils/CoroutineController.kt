/*
 * Controller whose coroutines run on the main thread under one SupervisorJob; cancelAllJobs ends
 * them together.
 */
package com.belbero.waas.utils

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class CoroutineController(override val handle: SavedStateHandle) : Controller {
    private val job = SupervisorJob()
    override val coroutineContext = job + Dispatchers.Main.immediate

    override fun cancelAllJobs() {
        // After this the scope stays cancelled, so later launches are cancelled at once.
        job.cancel()
    }
}
