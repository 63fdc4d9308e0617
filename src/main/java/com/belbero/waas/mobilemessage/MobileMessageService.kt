/*
 * A suspending source of the mobile message reply, wrapped in WaaSResult.
 */
package com.belbero.waas.mobilemessage

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface MobileMessageService {

    suspend fun getMobileMessage(): WaaSResult<MobileMessageResponse>
}
