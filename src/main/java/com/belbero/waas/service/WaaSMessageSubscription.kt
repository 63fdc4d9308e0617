/*
 * Passes response Messages that arrive on an Android Messenger to the registered
 * MessageSubscribers, and queues them while nobody is subscribed. MessageDispatcher receives each
 * message on the MessengerThread looper, copies it and hands it to sendOrQueueMessage. Subscribe,
 * unsubscribe and dispatch all run on the background executor under one lock, so the subscriber
 * list and the queue change together. Each delivery unpacks the WaaSMessageEnvelope from the
 * bundle and calls the subscriber on the UI thread.
 */
package com.belbero.waas.service

import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.belbero.waas.service.response.ResponseMessageQueue
import com.belbero.waas.service.response.WaaSMessageEnvelope
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class WaaSMessageSubscription(
    private val messageQueue: ResponseMessageQueue,
    private val waaSErrorHandler: WaaSErrorHandler,
    private val backgroundThreadExecutor: BackgroundThreadExecutor,
    private val uiThreadExecutor: UIThreadExecutor,
) : MessageSubscription {
    /**
     * Messages sent through this Messenger reach MessageDispatcher, which feeds them into the
     * send-or-queue path below.
     */
    internal val messenger: Messenger = Messenger(MessageDispatcher(this))
    private val subscribers = mutableListOf<MessageSubscriber>()
    private val lock: Lock = ReentrantLock()

    override fun subscribe(subscriber: MessageSubscriber): Unit = backgroundThreadExecutor.execute {
        lock.withLock {
            // A subscriber already in the list is ignored, so each subscriber appears only once
            // and never gets the same message twice.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber)
                // Queued messages go only to the subscriber being added now. pop removes them, so
                // subscribers added later do not see them.
                if (messageQueue.numberOfQueuedMessages() > 0) {
                    do {
                        val message: Message? = messageQueue.pop()
                        if (message != null) {
                            sendMessage(message, subscriber)
                        }
                    } while (message != null)
                }
            }
        }
    }

    override fun unsubscribe(subscriber: MessageSubscriber): Unit = backgroundThreadExecutor.execute {
        lock.withLock {
            if (subscribers.contains(subscriber)) {
                subscribers.remove(subscriber)
            }
        }
    }

    private fun sendOrQueueMessage(msg: Message): Unit = backgroundThreadExecutor.execute {
        lock.withLock {
            when {
                subscribers.isEmpty() -> {
                    messageQueue.queueToBeSent(msg) // send all messages when there is a subscriber
                }
                else -> {
                    subscribers.forEach {
                        sendMessage(msg, it)
                    }
                }
            }
        }
    }

    private fun sendMessage(
        message: Message,
        subscriber: MessageSubscriber
    ) {
        try {
            // If the envelope is missing, requireNotNull throws IllegalArgumentException, and a
            // value of another type throws ClassCastException. Both are caught below and reported
            // to the error handler, so the background task does not fail.
            val parcelable: WaaSMessageEnvelope = requireNotNull(
                message.data.getParcelable("com.belbero.waas/WaaSResponse/DATA")
            ) { "WaaSSubscription: The data is missing in the sent response Message" }
            uiThreadExecutor.execute {
                subscriber.handleMessage(parcelable.message)
            }
        } catch (e: ClassCastException) {
            waaSErrorHandler.handle(WaaSGeneralException(e))
        } catch (e: IllegalArgumentException) {
            waaSErrorHandler.handle(WaaSGeneralException(e))
        }
    }

    private class MessageDispatcher(
        private val waaSMessageSubscription: WaaSMessageSubscription
    ) : Handler(MessengerThread.looper()) {
        override fun handleMessage(msg: Message) {
            // Message.obtain(msg) copies the message because the Looper recycles the original once
            // handleMessage returns, while delivery happens later on the background executor.
            waaSMessageSubscription.sendOrQueueMessage(Message.obtain(msg))
        }
    }
}
