/*
 * Suspending entry points that show each transport-PIN screen and wrap its outcome in WaaSResult:
 * String for PIN screens and Unit otherwise.
 */
package com.belbero.waas.eid.ui.transportpin

import com.belbero.waas.utils.errorhandling.WaaSResult

interface TransportPinFlowPresenter {
    /**
     * error defaults to null, but retryCount has no default and must always be passed.
     */
    suspend fun launchTransportPinScreen(error: String? = null, retryCount: Int): WaaSResult<String>
    suspend fun launchActivateEIDIntroScreen(): WaaSResult<Unit>
    suspend fun launchActivateEIDSuccessScreen(): WaaSResult<Unit>
    suspend fun launchActivateEIDPinSetupScreen(): WaaSResult<String>
}
