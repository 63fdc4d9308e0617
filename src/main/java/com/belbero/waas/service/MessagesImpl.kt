/*
 * Builds filtered MessageObservable views over one MessageSubscription: each subscribe call
 * registers a wrapping subscriber that parses the raw string as a WaaSMessage and passes the
 * original string on only if the predicate accepts it.
 */
package com.belbero.waas.service

import com.belbero.waas.service.response.WaaSMessage
import com.belbero.waas.utils.parsers.parseJson

internal class MessagesImpl(
    private val messageSubscription: MessageSubscription
): Messages {

    private inner class FilterableMessagesObservable(
        private val predicate: WaaSMessagePredicate
    ): MessageObservable {
        override fun subscribe(subscriber: MessageSubscriber): Disposable {
            val middleSubscriber = object : MessageSubscriber {
                override fun handleMessage(message: String) {
                    // If parseJson returns null, the message reaches no subscriber, not even one
                    // from all().
                    parseJson(WaaSMessage::class.java, message)?.let { waaSMessage ->
                        if (predicate(waaSMessage)) {
                            subscriber.handleMessage(message)
                        }
                    }
                }
            }
            messageSubscription.subscribe(middleSubscriber)
            return DisposableImpl(messageSubscription, middleSubscriber)
        }
    }

    override fun all(): MessageObservable {
        return FilterableMessagesObservable {
            true
        }
    }

    override fun onlySuccess(): MessageObservable {
        return FilterableMessagesObservable {
            it.success != null
        }
    }

    override fun onlyErrors(): MessageObservable {
        return FilterableMessagesObservable {
            it.error != null
        }
    }

    override fun onlyUpdates(): MessageObservable {
        return FilterableMessagesObservable {
            // An update is a message with neither field set, while a message carrying both success
            // and error reaches both onlySuccess and onlyErrors subscribers.
            it.error == null && it.success == null
        }
    }
}
