/*
 * Turns a raw JSON message string into a typed EIDMessage. The title is first read from the
 * message's "msg" field, and the whole string is then deserialized into the class chosen for that
 * title, so the string is read once for the title and once for the object.
 */
package com.belbero.waas.eid.ui

import com.belbero.waas.eid.workflow.AccessRightsMessage
import com.belbero.waas.eid.workflow.AuthMessage
import com.belbero.waas.eid.workflow.ChangePinMessage
import com.belbero.waas.eid.workflow.EIDMessage
import com.belbero.waas.eid.workflow.EnterCanMessage
import com.belbero.waas.eid.workflow.EnterNewPinMessage
import com.belbero.waas.eid.workflow.EnterPinMessage
import com.belbero.waas.eid.workflow.InsertCardMessage
import com.belbero.waas.eid.workflow.MessageTitleExtractor
import com.belbero.waas.eid.workflow.ReaderMessage
import com.belbero.waas.eid.workflow.StatusMessage
import com.belbero.waas.utils.parsers.parseJson

internal class MessageParser(

        private val messageTitleExtractor: MessageTitleExtractor
) {

    /**
     * Parses a JSON message into the EIDMessage matching its "msg" title.
     *
     * @param message The JSON message
     * @return The parsed EIDMessage, or null if the title was not recognized.
     */

    fun parse(message: String): EIDMessage? {
        // The titles matched below must equal the value of the "msg" field exactly, since the
        // string comparison is case-sensitive.
        val messageTitle = messageTitleExtractor.extract(message, "msg")
        // A null title or any title not listed falls to the else branch and yields null rather
        // than an error, so callers must handle a null result.
        return when (messageTitle) {
            "READER" -> parseJson(ReaderMessage::class.java, message)
            "STATUS" -> parseJson(StatusMessage::class.java, message)
            "CHANGE_PIN" -> parseJson(ChangePinMessage::class.java, message)
            "ENTER_NEW_PIN" -> parseJson(EnterNewPinMessage::class.java, message)
            "AUTH" -> parseJson(AuthMessage::class.java, message)
            "ACCESS_RIGHTS" -> parseJson(AccessRightsMessage::class.java, message)
            "ENTER_CAN" -> parseJson(EnterCanMessage::class.java, message)
            "ENTER_PIN" -> parseJson(EnterPinMessage::class.java, message)
            "INSERT_CARD" -> parseJson(InsertCardMessage::class.java, message)
            else -> null
        }
    }
}
