/*
 * Change-PIN command whose cmd and two flags all have defaults, serialized through Moshi.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RunChangePinCommand (
    override val cmd: String = "RUN_CHANGE_PIN",
    val handleInterrupt: Boolean = false,
    val status: Boolean = false
) : EIDCommand
