/*
 * Holds the fields of a "READER" message with a Moshi-generated adapter; msg defaults to TITLE,
 * and only card may be null.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ReaderMessage(
    override val msg: String = TITLE,
    val name: String,
    val insertable: Boolean,
    val attached: Boolean,
    val keypad: Boolean,
    val card: EnterPinMessage.Reader.Card?,
) : EIDMessage {
    companion object {
        const val TITLE = "READER"
    }
}
