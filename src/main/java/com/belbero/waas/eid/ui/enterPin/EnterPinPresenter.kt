/*
 * Suspending contract to ask for the PIN, given the tries left and the previous PIN failure,
 * returning a WaaSResult.
 */
package com.belbero.waas.eid.ui.enterPin

import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.errorhandling.WaaSResult

interface EnterPinPresenter {

    suspend fun presentEnterPin(
        retryCountLeft: Int,
        previousFailure: EIDException.PinFailure?
    ): WaaSResult<String>
}
