package com.belbero.waas.eid

import android.nfc.Tag

/** Represents an open eID session. */
interface EIDSession {
    /** The id of this session. */
    val sessionId: SessionId?

    /** Sends a message to [AusweisSdk]. */
    fun sendMessage(jsonMessage: String): Boolean

    /** Update the nfc tag for further [sendMessage] calls. */
    fun updateNfcTag(tag: Tag): Boolean
}
