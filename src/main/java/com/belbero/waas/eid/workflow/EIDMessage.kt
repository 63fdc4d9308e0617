package com.belbero.waas.eid.workflow

/**
 * Represents a message exchanged with the eID client.
 *
 * - `msg`: The message identifier, which indicates the type of message.
 */
interface EIDMessage {
    /**
     * Message type. Concrete messages default this to their TITLE constant.
     */
    val msg: String
}
