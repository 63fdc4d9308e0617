/*
 * Gives fragments and activities a lazily created Controller kept in their ViewModelStore. The
 * factory lambda receives the SavedStateHandle, and the controller lives inside a WaaSViewModel,
 * so it survives configuration changes.
 */
package com.belbero.waas.utils

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.get
import androidx.lifecycle.viewmodel.CreationExtras

internal fun <C : Controller> Fragment.controller(
    controller: (SavedStateHandle) -> C
): Lazy<C> =
    controller(this, { defaultViewModelCreationExtras }, controller)

internal fun <C : Controller> ComponentActivity.controller(
    controller: (SavedStateHandle) -> C
): Lazy<C> =
    controller(this, { defaultViewModelCreationExtras }, controller)

private fun <C : Controller> controller(
    owner: ViewModelStoreOwner,
    extras: () -> CreationExtras,
    controller: (SavedStateHandle) -> C
): Lazy<C> =
    lazy(LazyThreadSafetyMode.NONE) {
        // An existing WaaSViewModel in this store is returned as it is, so the factory lambda runs
        // only on the first creation.
        ViewModelProvider(
            owner.viewModelStore,
            WaaSViewModelFactory(controller),
            extras()
        ).get<WaaSViewModel<C>>().controller
    }
