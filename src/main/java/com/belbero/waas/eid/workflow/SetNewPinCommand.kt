/*
 * Command to set a new PIN; both fields have defaults, and value defaults to null.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SetNewPinCommand(
  override val cmd: String = "SET_NEW_PIN",
  val value: String? = null
) : EIDCommand
