package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

/**
 * @property msg - A string representing the message type.
 * @see EIDMessage
 */
@JsonClass(generateAdapter = true)
data class EnterCanMessage(override val msg: String = TITLE) : EIDMessage {
    companion object {
        /**
         * The default value of msg, which tags this message type.
         */
        const val TITLE: String = "ENTER_CAN"
    }
}
