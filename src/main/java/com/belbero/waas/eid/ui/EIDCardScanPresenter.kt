/*
 * Declares the suspending steps the eID card-scan screen can show, each reporting its outcome as a
 * WaaSResult; only the failure screen returns a chosen FailureActions value to the caller.
 */
package com.belbero.waas.eid.ui

import com.belbero.waas.eid.ui.insertCard.EIDInsertCardFragment
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface EIDCardScanPresenter {

    suspend fun showWaitingForScan(any: String): WaaSResult<*>

    suspend fun showServiceIsBeingLaunched(): WaaSResult<*>

    suspend fun showScanPercent(percent: Int): WaaSResult<Unit>

    suspend fun showTransferIDDataScreen(): WaaSResult<Unit>

    suspend fun showScanWillBeRequired(): WaaSResult<Unit>

    suspend fun showScanFailure(request: EIDInsertCardFragment.Request.ShowFailure): WaaSResult<FailureActions>
}
