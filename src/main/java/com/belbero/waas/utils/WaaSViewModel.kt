package com.belbero.waas.utils

import androidx.lifecycle.ViewModel

/**
 * Generic ViewModel class represent the [Controller].
 *
 * @param controller implementation of [Controller]
 */
internal class WaaSViewModel<C : Controller>(val controller: C) :
    ViewModel() {
    /**
     * Cancels the controller's jobs before this ViewModel is destroyed for good.
     */
    override fun onCleared() {
        controller.cancelAllJobs()
        super.onCleared()
    }
}
