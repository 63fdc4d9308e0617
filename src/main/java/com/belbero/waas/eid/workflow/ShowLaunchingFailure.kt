package com.belbero.waas.eid.workflow

import com.belbero.waas.utils.errorhandling.takeFailure

/**
 * Shows that the service is being launched and throws the error of the resulting failure.
 */
internal class ShowLaunchingFailure(val flow: TransportPinFlow) {
    /**
     * This never returns normally. If takeFailure yields null, the !! throws instead.
     */
    suspend operator fun invoke() {
        flow.presenter
            .showServiceIsBeingLaunched()
            .takeFailure()!!
            .error
            .let { throw it }
    }
}
