/*
 * Carries tcTokenURL as a Moshi-serialized command; cmd defaults to "RUN_AUTH" and developerMode
 * defaults to false.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RunAuthCommand(override val cmd: String = "RUN_AUTH", val tcTokenURL: String, val developerMode: Boolean = false) : EIDCommand
