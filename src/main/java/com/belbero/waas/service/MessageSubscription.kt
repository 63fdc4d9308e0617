package com.belbero.waas.service

/**
 * Any implementation that manages subscriptions
 * should extend this interface. Note that this interface is not
 * intended to be used publicly, it's intended for internal
 * use only.
 */
internal interface MessageSubscription {
    /**
     * Internal operation, delegates [subscriber] onto
     * the implementation of this class, prevent exposing
     * it publicly.
     */
    fun subscribe(subscriber: MessageSubscriber)

    /**
     * Internal operation, delegates [subscriber] onto
     * the implementation of this class, prevent exposing
     * it publicly.
     */
    fun unsubscribe(subscriber: MessageSubscriber)
}
