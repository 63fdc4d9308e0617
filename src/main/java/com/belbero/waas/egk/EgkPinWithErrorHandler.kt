/*
 * Runs the PIN step by passing the CAN and request to OpenPinScreen.open and returning its
 * WaaSResult unchanged.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.data.EgkInput
import com.belbero.waas.egk.screens.enterPin.EnterPinFragment
import com.belbero.waas.utils.errorhandling.WaaSResult

import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber

internal class EgkPinWithErrorHandler(
    private val openPinScreen: OpenPinScreen,
) {
    
    suspend fun execute(
        can: CardAccessNumber,
        request: EnterPinFragment.Request,
    ): WaaSResult<EgkInput> {

        return openPinScreen.open(can, request)
    }
}
