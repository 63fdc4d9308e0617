/*
 * Declares a suspending call that launches the not-activated screen and returns a
 * WaaSResult<Unit>.
 */
package com.belbero.waas.eid.ui.eidnotactivated

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface EIDNotActivatedPresenter {
    suspend fun launchEidIsNotActivatedScreen(): WaaSResult<Unit>
}
