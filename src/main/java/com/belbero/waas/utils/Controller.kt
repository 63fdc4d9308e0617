/*
 * Coroutine scope carrying saved state that can cancel its own work.
 */
package com.belbero.waas.utils

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope

internal interface Controller : CoroutineScope {
    val handle: SavedStateHandle

    fun cancelAllJobs()
}
