package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

/**
 * @property error - An optional string containing the error message that occurred during the operation triggered by the current command, if any.
 * @property msg - A string representing the message type.
 * @property reader - An object representing a connected card reader. The value shall not be `null`.
 * @property attached - A boolean value indicating if this card reader is attached to the device.
 * @property card - An object representing a physical card.
 * @property name - The name of this card reader.
 * @property deactivated - A boolean value indicating if this card is deactivated.
 * @property inoperative - A boolean value indicating if this card is inoperative.
 * @property insertable - A boolean value indicating if this card reader is insertable.
 * @property retryCounter - An integer value containing the Retry Counter of the card.
 * @property keypad - A boolean value indicating if this card reader has its own keypad.
 *
 * @see EIDMessage
 */
@JsonClass(generateAdapter = true)
data class EnterNewPinMessage(
    override val msg: String = TITLE,
    val error: String? = null,
    val reader: Reader
) : EIDMessage {

    /**
     * Reader has no default in the message, so incoming JSON without a reader object fails to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class Reader(
        val name: String,
        val insertable: Boolean,
        val attached: Boolean,
        val keypad: Boolean,
        val card: Card,
    ) {
        /**
         * Every field here is required. A reader without a card object, or a card without a
         * retryCounter, fails to parse.
         */
        @JsonClass(generateAdapter = true)
        data class Card(
            val inoperative: Boolean,
            val deactivated: Boolean,
            val retryCounter: Int,
        )
    }

    companion object {
        /**
         * The default for msg, which tags a request for the new PIN.
         */
        const val TITLE: String = "ENTER_NEW_PIN"
    }
}
