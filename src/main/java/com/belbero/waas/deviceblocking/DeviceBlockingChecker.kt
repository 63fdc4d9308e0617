package com.belbero.waas.deviceblocking

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * This checker checks if the current android device/version is usable or blocked for WaaS use.
 * It is not meant to check if the device combination on which user logged in earlier is also the same now
 * Returns the [WaaSResult] with [DeviceBlockingResponse]:
 *   - [DeviceBlockingStatus.USABLE] means that the device is fine and no further action is required.
 *      Use [DeviceBlockingResponse.message] to report a warning to the user.
 *   - [DeviceBlockingStatus.WARNED_BUT_USABLE] means that the device is deprecated, but technically
 *      usable. Depending on your own decision you can decide to show a warning to the user before
 *      usage of the app.
 *   - [DeviceBlockingStatus.BLOCKED] means that the device is possibly vulnerable or deprecated from WaaS
 *      perspective.
 *      The app should be blocked from further use of WaaS with the given message.
 */
interface DeviceBlockingChecker {

    /**
     * Suspends until the status is known. A Failure means it could not be determined. A blocked
     * device can also arrive as a BLOCKED response rather than an error.
     */
    suspend fun getDeviceBlockingStatus(): WaaSResult<DeviceBlockingResponse>
}
