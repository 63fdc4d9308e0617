package com.belbero.waas.service

/**
 * Use this interface to subscribe to messages.
 *
 * You are required to call [Disposable.dispose] on each
 * computed [MessageObservable].
 *
 * @see MessageObservable
 */
public interface Messages {
    public fun all(): MessageObservable
    public fun onlySuccess(): MessageObservable
    public fun onlyErrors(): MessageObservable
    /**
     * Updates are messages carrying neither a success nor an error.
     */
    public fun onlyUpdates(): MessageObservable
}
