/*
 * Forwards JSON messages and NFC tag updates to the SDK under the session ID that sessionCallbacks
 * currently holds.
 */
package com.belbero.waas.eid

import android.nfc.Tag

@Suppress("EXPERIMENTAL_API_USAGE")
internal class EIDSessionImpl(private val sdk: AusweisSdk, messageObserver: MessageObserver) :
    EIDSession {

    internal val sessionCallbacks = EIDSessionCallbacks(messageObserver)

    override val sessionId: SessionId?
        get() = sessionCallbacks.sessionId

    override fun sendMessage(jsonMessage: String): Boolean {
        // Returns false without calling the SDK until the callbacks report a session ID.
        val sessionId = this.sessionId ?: return false
        return sdk.send(sessionId.sessionId, jsonMessage)
    }

    override fun updateNfcTag(tag: Tag): Boolean {
        val sessionId = this.sessionId ?: return false
        return sdk.updateNfcTag(sessionId.sessionId, tag)
    }
}
