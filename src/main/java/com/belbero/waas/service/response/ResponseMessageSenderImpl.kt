/*
 * Sends responses to the single Messenger last given to setReceiver, converting each string with
 * WaaSMessageEnvelope.fromMessage and putting the result in the Message bundle under DATA.
 */
package com.belbero.waas.service.response

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf

class ResponseMessageSenderImpl : ResponseMessageSender {

    private var receiver: Messenger? = null

    override fun setReceiver(receiver: Messenger) {
        this.receiver = receiver
    }

    override fun send(message: String) {
        val data = WaaSMessageEnvelope.fromMessage(message)
        // Until setReceiver has been called, send drops the message without notice, though the
        // envelope is still built.
        val messenger = receiver ?: return
        val msg = Message.obtain()
        msg.data = bundleOf(ResponseMessageSender.DATA to data)
        messenger.send(msg)
    }
}
