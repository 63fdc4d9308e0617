/*
 * Forwards token and message events as commands to the WaaS service connection and matches senders
 * against the TwoFactorController sender ID.
 */
package com.belbero.waas

import com.google.firebase.messaging.RemoteMessage
import com.belbero.waas.service.WaaSServiceConnection
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.twofa.TwoFactorController

class FirebaseServiceImpl(private val serviceConnection: WaaSServiceConnection) : FirebaseService {

    override fun onMessageReceived(message: RemoteMessage) {
        serviceConnection.executeCommand(ServiceCommand.OnMessageReceived(message))
    }

    override fun onNewToken() {
        serviceConnection.executeCommand(ServiceCommand.OnNewToken)
    }

    override fun checkSenderIdBelongsToWaaS(senderId: String): Boolean {
        // True only for an exact, case-sensitive match with AUTH_SENDER_ID.
        return TwoFactorController.AUTH_SENDER_ID == senderId
    }
}
