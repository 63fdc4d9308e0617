package com.belbero.waas.utils.savedstate

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate for accessing and modifying saved state in a [SavedStateHandle].
 *
 * This class is used to encapsulate the access to the [SavedStateHandle] using property delegation,
 * providing a convenient way to get and set state values associated with a specific key.
 *
 * @param V the type of the value to be stored.
 * @param savedStateHandle the [SavedStateHandle] used for storing the state.
 * @param key the key associated with the state value.
 * @param initialValue a lambda function to provide the initial value if the key does not exist in the [SavedStateHandle].
 */
class StateProperty<V>(
    private val savedStateHandle: SavedStateHandle,
    private val key: String,
    private val initialValue: () -> V
): ReadWriteProperty<Any?, V> {

    /**
     * Gets the value from the [savedStateHandle] associated with the key.
     * If the key does not exist, returns the initial value provided by [initialValue].
     *
     * @param thisRef the object instance that owns the property. This parameter is ignored in this implementation.
     * @param property the property metadata. This parameter is ignored in this implementation.
     * @return the current value associated with the key, or the initial value if the key does not exist.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        // A missing key and a stored null both fall back to initialValue. The fallback is neither
        // cached nor written to the handle, so it runs again on every read until a value is set.
        return savedStateHandle.get<V>(key) ?: initialValue()
    }

    /**
     * Sets the value in the [savedStateHandle] associated with the key.
     *
     * @param thisRef the object instance that owns the property. This parameter is ignored in this implementation.
     * @param property the property metadata. This parameter is ignored in this implementation.
     * @param value the new value to be saved in the [savedStateHandle].
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The value has to be a type that SavedStateHandle can persist; the handle rejects other
        // types when they are stored.
        savedStateHandle[key] = value
    }
}
