/*
 * Status message carrying a workflow name and a progress number; msg defaults to "STATUS".
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StatusMessage(
  override val msg: String = TITLE,
  val workflow: String,
  val progress: Int
) : EIDMessage {
  companion object {
    const val TITLE = "STATUS"
  }
}
