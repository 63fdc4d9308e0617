/*
 * Moshi-serialized message whose msg defaults to INSERT_CARD, with optional error text.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InsertCardMessage internal constructor(
    override val msg: String = TITLE,
    val error: String? = null
) : EIDMessage {
    internal companion object {
        internal const val TITLE = "INSERT_CARD"
    }
}
