package com.belbero.waas.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// a custom scope for the duration of the app
object AppScope : CoroutineScope {
    /**
     * SupervisorJob, so one failing child does not cancel the others. Nothing shown ever cancels
     * this job.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main.immediate
}
