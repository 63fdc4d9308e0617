package com.belbero.waas.service

/**
 * This is an observable that allows other modules to
 * subscribe to WaaS messages.
 */
public fun interface MessageObservable {
    /**
     * Subscribes to a specific type of message.
     *
     * You should always dispose to the return object for housekeeping()
     * involved in holding the reference.
     *
     * @return an object that allows you to [Disposable.dispose]
     * the subscription.
     */
    public fun subscribe(subscriber: MessageSubscriber): Disposable
}
