/*
 * Turns a mobile message reply into a DeviceBlockingResponse and carries over the message title
 * and description, both null when message is absent.
 */
package com.belbero.waas.mobilemessage

import com.belbero.waas.deviceblocking.DeviceBlockingResponse
import com.belbero.waas.deviceblocking.DeviceBlockingStatus

internal class MobileMessageResponseMapper {
    fun map(response: MobileMessageResponse) = DeviceBlockingResponse(
        when {
            // Only an explicit false blocks. A null dismissable with shouldDisplayMessage true
            // falls to WARNED_BUT_USABLE, and shouldDisplayMessage false is always USABLE.
            response.shouldDisplayMessage && response.dismissable == false -> DeviceBlockingStatus.BLOCKED
            response.shouldDisplayMessage -> DeviceBlockingStatus.WARNED_BUT_USABLE
            else -> DeviceBlockingStatus.USABLE
        },
        response.message?.title,
        response.message?.description
    )
}
