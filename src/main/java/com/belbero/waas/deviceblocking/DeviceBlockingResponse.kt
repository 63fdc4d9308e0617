/*
 * Holds a blocking status plus an optional title and message.
 */
package com.belbero.waas.deviceblocking

data class DeviceBlockingResponse(
    val status: DeviceBlockingStatus,
    val title: String? = null,
    val message: String? = null
)
