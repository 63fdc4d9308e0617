/*
 * Gathers six interfaces, EIDServiceCallback and five presenter interfaces, into one type, and
 * adds four suspending failure calls. Each call returns a WaaSResult of FailureActions; only
 * showOtherFailure takes a message text.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDServiceCallback
import com.belbero.waas.eid.ui.EIDCardScanPresenter
import com.belbero.waas.eid.ui.FailureActions
import com.belbero.waas.eid.ui.eidnotactivated.EIDNotActivatedPresenter
import com.belbero.waas.eid.ui.enterPin.EnterPinPresenter
import com.belbero.waas.eid.ui.help.HelpDialogPresenter
import com.belbero.waas.eid.ui.transportpin.TransportPinFlowPresenter
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface MessagePresenter : EIDServiceCallback, TransportPinFlowPresenter, EnterPinPresenter,
    HelpDialogPresenter, EIDNotActivatedPresenter, EIDCardScanPresenter {

    suspend fun showOtherFailure(message: String): WaaSResult<FailureActions>
    suspend fun showCardIsAboutToBeBlocked(): WaaSResult<FailureActions>
    suspend fun showCardIsInoperative(): WaaSResult<FailureActions>
    suspend fun showCardIsDeactivated(): WaaSResult<FailureActions>
}
