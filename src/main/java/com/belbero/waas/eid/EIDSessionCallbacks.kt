/*
 * Stores the session id when the SDK generates one and forwards JSON to the observer only while an
 * id is set. It clears the id on disconnect, so messages that arrive before generation or after
 * disconnect are dropped.
 */
package com.belbero.waas.eid

internal class EIDSessionCallbacks(
    private val messageObserver: MessageObserver
) : AusweisSdk.Callback {
    var sessionId: SessionId? = null
        private set

    override fun sessionIdGenerated(pSessionId: String?, pIsSecureSessionId: Boolean) {
        if (pSessionId != null) {
            sessionId = SessionId(sessionId = pSessionId, isSecureSessionId = pIsSecureSessionId)
        }
    }

    override fun receive(pJson: String?) {
        if (pJson != null && sessionId != null) {
            messageObserver.observerMessage(message = pJson)
        }
    }

    override fun sdkDisconnected() {
        sessionId = null
    }
}
