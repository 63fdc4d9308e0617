/*
 * Holds a PIN-change outcome; msg defaults to CHANGE_PIN, success and reason to null.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ChangePinMessage(
    override val msg: String = TITLE,
    val success: Boolean? = null,
    val reason: String? = null
) : EIDMessage {
    companion object {
        const val TITLE = "CHANGE_PIN"
    }
}
