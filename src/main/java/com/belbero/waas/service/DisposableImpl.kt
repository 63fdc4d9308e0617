/*
 * Disposing removes the stored subscriber from its message subscription by calling unsubscribe.
 */
package com.belbero.waas.service

internal class DisposableImpl(
    private val subscription: MessageSubscription,
    private val subscriber: MessageSubscriber
) : Disposable {
    override fun dispose() {
        subscription.unsubscribe(subscriber)
    }
}
