package com.belbero.waas.utils.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Utility class to manage saved state using SavedStateRegistry.
 *
 * This class registers a SavedStateProvider to the SavedStateRegistry and saves the state to a Bundle.
 * The Bundle can be used to store and retrieve state across configuration changes or process death.
 * It automatically registers and unregisters the SavedStateProvider based on the lifecycle events.
 *
 * @param stateOwner The owner of the saved state, which must implement SavedStateRegistryOwner.
 */
class SavedStateHandler(stateOwner: SavedStateRegistryOwner) {
    /**
     * The registry is read once here, so every provider call below targets the registry of the
     * owner given at construction.
     */
    private val registry: SavedStateRegistry = stateOwner.savedStateRegistry
    /**
     * The provider hands out the live bundle when state is saved, so any write made up to that
     * moment is included.
     */
    private val stateProvider = SavedStateRegistry.SavedStateProvider { bundle }

    /** The Bundle used to save and retrieve state. */
    val bundle: Bundle = Bundle()

    /**
     * LifecycleObserver to manage the registration and unregistration of the SavedStateProvider
     * based on lifecycle events.
     */
    private inner class LifecycleObserver : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Restored values are merged in before the provider is registered. Consuming
                // removes the entry, so only the first handler on this owner to see ON_CREATE gets
                // the restored values.
                Lifecycle.Event.ON_CREATE -> {
                    addSavedStateToBundle()
                    registerStateProviderIfNotRegistered()
                }
                Lifecycle.Event.ON_DESTROY -> unregister()
                else -> Unit
            }
        }
    }

    /**
     * Removes the SavedStateProvider from the SavedStateRegistry on ON_DESTROY to avoid leaks.
     *
     * This method is called when the lifecycle event is ON_DESTROY, ensuring that the
     * SavedStateProvider is properly unregistered from the SavedStateRegistry.
     */
    private fun unregister() {
        registry.unregisterSavedStateProvider(KEY)
    }

    /**
     * Adds the state from the SavedStateRegistry to the Bundle.
     */
    private fun addSavedStateToBundle() {
        // Get the restored state from the registry
        val restoredState = registry.consumeRestoredStateForKey(KEY)

        // Put the restored state into the Bundle if it is available
        if (registry.isRestored && restoredState != null) {
            bundle.putAll(restoredState)
        }
    }

    /**
     * Registers the SavedStateProvider if it is not already registered.
     */
    private fun registerStateProviderIfNotRegistered() {
        // KEY is the same for every instance and the registry rejects a second provider under one
        // key. If several handlers share an owner, only the first one's bundle is ever saved.
        if (registry.getSavedStateProvider(KEY) == null) {
            registry.registerSavedStateProvider(KEY, stateProvider)
        }
    }

    /**
     * Adding the observer replays the events the owner has already passed, so a handler created
     * after onCreate still restores and registers.
     */
    init {
        // Add the LifecycleObserver to the SavedStateRegistryOwner's lifecycle
        stateOwner.lifecycle.addObserver(LifecycleObserver())
    }

    companion object {
        /**
         * The key used to register and restore the SavedStateProvider.
         */
        const val KEY = "com.belbero.waas_WaaS_Saved_State_Key"
    }
}
