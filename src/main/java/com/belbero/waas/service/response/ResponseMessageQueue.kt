/*
 * Declares a queue of Android Messages waiting to be sent: add one, count them, take one out.
 */
package com.belbero.waas.service.response

import android.os.Message

interface ResponseMessageQueue {
    fun queueToBeSent(message: Message)
    fun numberOfQueuedMessages(): Int
    fun pop(): Message?
}
