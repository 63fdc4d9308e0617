/*
 * Declares a sender that delivers string responses to a registered Messenger; DATA is the bundle
 * key for the payload.
 */
package com.belbero.waas.service.response

import android.os.Messenger

interface ResponseMessageSender {
    fun setReceiver(receiver: Messenger)
    fun send(message: String)

    companion object {
        const val DATA = "com.belbero.waas/WaaSResponse/DATA"
    }
}
