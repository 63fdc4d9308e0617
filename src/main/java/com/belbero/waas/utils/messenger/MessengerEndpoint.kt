package com.belbero.waas.utils.messenger

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcelable

/**
 * Bundle keys of the wire protocol, the same ones [MessageChannelImpl] reads and writes.
 */
internal const val EXTRA_MESSENGER = "com.belbero.waas/EXTRA_MESSENGER"
internal const val EXTRA_REQUEST = "com.belbero.waas/EXTRA_REQUEST"
internal const val EXTRA_RESPONSE = "com.belbero.waas/EXTRA_RESPONSE"

/**
 * Sends [value] under [key] in the data Bundle of a new Message.
 */
internal fun Messenger.send(key: String, value: Parcelable) {
    send(Message.obtain().apply { data = Bundle().apply { putParcelable(key, value) } })
}

/**
 * The screen's side of a [MessageChannel]. [channel] is the launcher's Messenger, null when the
 * screen was not started through a channel. Requests and the launcher's closing are handled on the
 * main thread.
 */
internal class MessengerEndpoint<Request>(
    private val channel: Messenger?,
    private val onRequest: (Request) -> Unit,
    private val onFinish: () -> Unit,
) {
    private val messenger = Messenger(object : Handler(Looper.getMainLooper()) {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun handleMessage(msg: Message) {
            if (msg.what == FINISH_SENDER) {
                // Acknowledges, so the launcher's closeAndWait returns without waiting it out.
                channel?.send(Message.obtain().apply { what = FINISH_RECEIVER })
                onFinish()
            } else {
                msg.data.getParcelable<Parcelable>(EXTRA_REQUEST)?.let { onRequest(it as Request) }
            }
        }
    })

    /**
     * Hands the launcher this endpoint's Messenger; until then the launcher's send() waits.
     */
    fun connect() {
        channel?.send(Message.obtain().apply {
            what = INIT_QM_ONLY_FINISH
            replyTo = messenger
        })
    }

    fun send(response: Parcelable) {
        channel?.send(EXTRA_RESPONSE, response)
    }

    companion object {
        @Suppress("DEPRECATION")
        fun messengerIn(bundle: Bundle?): Messenger? = bundle?.getParcelable(EXTRA_MESSENGER)
    }
}
