/*
 * Backs the queue with a LinkedBlockingQueue, keeping first-in first-out order with no capacity
 * given.
 */
package com.belbero.waas.service.response

import android.os.Message
import java.util.concurrent.LinkedBlockingQueue

class ResponseMessageQueueImpl : ResponseMessageQueue {
    private val messageQueue = LinkedBlockingQueue<Message>()

    override fun queueToBeSent(message: Message) {
        messageQueue.put(message)
    }

    override fun numberOfQueuedMessages() = messageQueue.size

    /**
     * poll returns null at once when the queue is empty instead of waiting.
     */
    override fun pop() = messageQueue.poll()
}
