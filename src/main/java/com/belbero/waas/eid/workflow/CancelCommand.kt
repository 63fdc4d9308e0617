/*
 * Carries a cmd field that defaults to CANCEL and is serialized through a generated Moshi adapter.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelCommand(
    override val cmd: String = "CANCEL",
) : EIDCommand
