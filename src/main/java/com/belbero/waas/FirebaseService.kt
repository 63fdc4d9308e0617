/*
 * Entry points for push messaging events plus a check on message senders.
 */
package com.belbero.waas

import com.google.firebase.messaging.RemoteMessage

interface FirebaseService {
    fun onNewToken()
    fun onMessageReceived(message: RemoteMessage)
    fun checkSenderIdBelongsToWaaS(senderId: String): Boolean
}
