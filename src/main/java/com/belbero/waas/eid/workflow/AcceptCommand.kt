/*
 * Command that accepts the requested access rights as they are.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcceptCommand(
    override val cmd: String = "ACCEPT"
): EIDCommand
