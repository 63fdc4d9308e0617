/*
 * Three device states: usable, warned but usable, and blocked.
 */
package com.belbero.waas.deviceblocking

enum class DeviceBlockingStatus {
    USABLE,
    WARNED_BUT_USABLE,
    BLOCKED
}
