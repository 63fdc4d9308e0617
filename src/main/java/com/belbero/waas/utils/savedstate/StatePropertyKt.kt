@file:JvmName("StatePropertyKt")

package com.belbero.waas.utils.savedstate

import androidx.lifecycle.SavedStateHandle

/**
 * Extension function to create a [StateProperty] for a [SavedStateHandle] with a fixed initial value.
 *
 * This function returns a [StateProperty] that provides a property delegate for accessing and modifying
 * state associated with the given key. The initial value is provided immediately.
 *
 * @param V the type of the value to be stored.
 * @param key the key associated with the state value.
 * @param initialValue the initial value to be used if the key does not exist in the [SavedStateHandle].
 * @return a [StateProperty] wrapping the [SavedStateHandle].
 */
fun <V> SavedStateHandle.property(key: String, initialValue: V): StateProperty<V> {
    // The value is captured once, so every fallback read returns the same instance. Changes to a
    // mutable default are not persisted unless it is assigned back.
    return StateProperty(this, key) { initialValue }
}

/**
 * Extension function to create a [StateProperty] for a [SavedStateHandle] with a lazy-initialized value.
 *
 * This function returns a [StateProperty] that provides a property delegate for accessing and modifying
 * state associated with the given key. The initial value is determined by the lambda function provided.
 *
 * @param V the type of the value to be stored.
 * @param key the key associated with the state value.
 * @param initialValueProvider a lambda function that provides the initial value if the key does not exist in the [SavedStateHandle].
 * @return a [StateProperty] wrapping the [SavedStateHandle].
 */
fun <V> SavedStateHandle.property(key: String, initialValueProvider: () -> V): StateProperty<V> {
    // The provider runs on each read while the key is absent, so it may build a fresh value every
    // time.
    return StateProperty(this, key, initialValueProvider)
}

/**
 * Extension function to create a [StateProperty] for a [SavedStateHandle] without an initial value.
 *
 * This function returns a [StateProperty] that provides a property delegate for accessing and modifying
 * state associated with the given key. No initial value is required, but reading the value before it
 * has been set fails.
 *
 * @param V the type of the value to be stored.
 * @param key the key associated with the state value.
 * @return a [StateProperty] wrapping the [SavedStateHandle].
 * @throws IllegalStateException if the key does not exist in the [SavedStateHandle] when the value is read.
 */
fun <V : Any> SavedStateHandle.property(key: String): StateProperty<V> {
    // Reading before the first assignment throws, and it keeps throwing until a value is set. V is
    // non-null, so the delegate itself can never store null.
    return StateProperty(this, key) {
        throw IllegalStateException("The value with $key should not be null")
    }
}
