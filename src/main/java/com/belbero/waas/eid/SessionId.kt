package com.belbero.waas.eid

/**
 * Data class around the session ID.
 *
 * @property sessionId session ID
 * @property isSecureSessionId is the [sessionId] secure
 */
data class SessionId(val sessionId: String, val isSecureSessionId: Boolean)
