/*
 * Enumerates the security-related account events the client can report.
 */
package com.belbero.waas.useractivity

enum class UserActivityEvent {
  SECURITY_DEVICE_PIN_CHANGED,
  BIOMETRICS_STATE_CHANGED,
  SECURITY_DEVICE_CHANGED
}
