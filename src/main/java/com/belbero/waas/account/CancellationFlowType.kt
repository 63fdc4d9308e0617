/*
 * Lists four cancellation flow kinds, which Moshi's built-in enum adapter reads and writes by
 * constant name.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
public enum class CancellationFlowType {
  DEVICE_BINDING_IDENTIFICATION,
  IDENTIFICATION,
  AUTHENTICATION,
  EMAIL_CONFIRMATION,
}
