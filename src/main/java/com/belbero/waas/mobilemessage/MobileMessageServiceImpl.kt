/*
 * Implements MobileMessageService by passing the call straight to MobileMessageApi and returning
 * its WaaSResult as is.
 */
package com.belbero.waas.mobilemessage

import com.belbero.waas.utils.errorhandling.WaaSResult

internal class MobileMessageServiceImpl(private val api: MobileMessageApi) : MobileMessageService {

    override suspend fun getMobileMessage(): WaaSResult<MobileMessageResponse> {
        return api.getMobileMessage()
    }
}
