package com.belbero.waas.eid.ui.eidPinSelector

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface EIDPinSelectorPresenter {
    /**
     * Starts the selection process of starting the transport pin flow or eid pin setup
     * @return A [WaaSResult] event which contains a [SelectedProcess] to indicate which pin flow to start.
     */
    suspend fun present(): WaaSResult<SelectedProcess>

    /**
     * A successful present() yields one of only these two values, so callers branch between
     * exactly two flows.
     */
    enum class SelectedProcess {
        /**
         * Indicates starting a transport pin flow.
         */
        LAUNCH_TRANSPORT_PIN_FLOW,

        /**
         * Indicates starting a EID pin setup flow.
         */
        LAUNCH_EID_PIN_FLOW
    }
}
