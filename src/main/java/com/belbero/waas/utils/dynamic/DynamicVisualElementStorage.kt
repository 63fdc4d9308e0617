package com.belbero.waas.utils.dynamic

import java.util.ServiceLoader

object DynamicVisualElementStorage {

    // The implementation is supplied by the host app through ServiceLoader
    private val elements: DynamicVisualElements by lazy {
        // Only the first registered provider is used; with none registered, next() throws
        // NoSuchElementException.
        ServiceLoader.load(DynamicVisualElements::class.java).iterator().next()
    }

    /**
     * These are initialized with the object, so the provider loads on first access to any member
     * and the values stay fixed afterwards.
     */
    val colors = elements.colors
    val drawables = elements.drawables
    val strings = elements.strings
    val values = elements.values

}
