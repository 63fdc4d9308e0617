package com.belbero.waas.eid

/**
 * Suspended cache can be used for synchronous calls on a asynchronous scenario.
 * If you start a flow in async call and you have to wait for a callback this class
 * is a good match.
 *
 * <pre>
 * {@code
 * if (cache == null) {
 *   cache = SuspendedCache.newInstance<T>()
 * }
 * cache.set(value) // sets the value to be ready
 * // or if have to wait for the value
 * val value = cache.get()
 * }
 * </pre>
 *
 */
internal interface SuspendedCache<T> {

    /**
     * Gets the value cached in this instance.
     * If no value is set `this` will suspend till there is one set.
     *
     * There could be only 1 thread in the suspending state!
     */
    suspend fun get(): T

    /**
     * Sets the value that this instance provides.
     */
    fun set(value: T)

    /**
     * Drops the cached value and a waiting caller and cancels pending work.
     */
    fun cancel()

    companion object {
        // Each call returns a new, empty cache with its own coroutine scope, so cancelling one
        // leaves the others running.
        internal fun <T> newInstance(): SuspendedCache<T> = SuspendedCacheImpl()
    }
}
