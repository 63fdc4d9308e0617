package com.belbero.waas.utils

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Generic [AbstractSavedStateViewModelFactory] to generate the [WaaSViewModel].
 *
 * @param factory lambda to which [SavedStateHandle] is injected.
 */
internal class WaaSViewModelFactory<C : Controller>(private val factory: (SavedStateHandle) -> C) :
    AbstractSavedStateViewModelFactory() {
    /**
     * The controller receives the SavedStateHandle of this ViewModel, so anything it stores there
     * is restored after process recreation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ) = WaaSViewModel(factory(handle)) as? T
        ?: error("The ViewModel type $modelClass is not type of ${WaaSViewModel::class.java}")
}
