package com.belbero.waas.utils.savedstate

import androidx.savedstate.SavedStateRegistryOwner

/**
 * Saves and retrieves primitive values in a bundle during the lifecycle of [Activity]'s or [Fragment]'s
 * to keep a [Fragment]'s or [Activity]'s state safe during recreation
 */
interface WaaSSavedState {
    /**
     * Reads a string from the saved state bundle
     * @param key The key used to retrieve the required string
     * @return The required string
     */
    fun getString(key: String): String?

    /**
     * Saves a string to the state bundle
     * @param key The key used to identify the data to be saved
     * @param value The string to be saved
     */
    fun setString(key: String, value: String?)

    /**
     * Reads a boolean from the saved state bundle
     * @param key The key used to retrieve the required boolean
     * @return The required [Boolean]
     */
    fun getBoolean(key: String): Boolean

    /**
     * Saves a boolean to the state bundle
     * @param key The key used to identify the data to be saved
     * @param value The [Boolean] to be saved
     */
    fun setBoolean(key: String, value: Boolean)

    /**
     * A default implementation of the [WaaSSavedState] interface.
     * This class relies on the [SavedStateRegistry] to save and restore state.
     */
    class Default(stateOwner: SavedStateRegistryOwner) : WaaSSavedState {
        // Each instance creates its own handler under the shared KEY. With two instances on one
        // owner, only the first keeps its values across recreation.
        private val savedStateHandle = SavedStateHandler(stateOwner)

        override fun getString(key: String): String? {
            // This returns null both for an absent key and for a stored null. Before ON_CREATE the
            // bundle is still empty, and values restored there replace earlier writes under the
            // same keys.
            return savedStateHandle.bundle.getString(key)
        }

        override fun setString(key: String, value: String?) {
            savedStateHandle.bundle.putString(key, value)
        }

        override fun getBoolean(key: String): Boolean {
            // An absent key reads as false, which looks the same as a stored false.
            return savedStateHandle.bundle.getBoolean(key)
        }

        override fun setBoolean(key: String, value: Boolean) {
            savedStateHandle.bundle.putBoolean(key, value)
        }
    }

}
