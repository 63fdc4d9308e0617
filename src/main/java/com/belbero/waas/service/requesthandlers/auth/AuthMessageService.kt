/*
 * Forwards push messages and token refreshes to the two-factor controller with the application
 * context, calling connect() on each event rather than keeping a connection.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.belbero.waas.twofa.TwoFactorController

internal class AuthMessageService(private val applicationContext: Context, private val twoFactorController: TwoFactorController) {

	fun onMessageReceived(message: RemoteMessage) {
		twoFactorController.connect().onMessageReceived(applicationContext, message)
	}

	fun onNewToken() {
		twoFactorController.connect().onNewToken(applicationContext)
	}
}
