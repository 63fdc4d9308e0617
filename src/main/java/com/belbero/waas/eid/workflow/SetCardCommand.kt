/*
 * Card command with a default cmd and a required name.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SetCardCommand (
    override val cmd: String = "SET_CARD",
    val name: String
) : EIDCommand
