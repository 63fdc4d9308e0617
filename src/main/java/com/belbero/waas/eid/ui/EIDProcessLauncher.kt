/*
 * Runs the eID process once per saved state: it checks NFC support, waits for NFC to be on, lets
 * the user pick a PIN process and runs the chosen flows, then reports any failure. Each stage runs
 * inside catching and is flattened, so a Failure from an earlier stage is passed through unchanged
 * to the failure handling at the end. A failure is first logged to the activity and given to the
 * failure handler. If it is still a Failure after that, it is mapped to a response and sent to the
 * activity.
 */
package com.belbero.waas.eid.ui

import android.nfc.NfcAdapter
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.EIDException
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.EIDServiceCallback
import com.belbero.waas.eid.mapToResponse
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorPresenter
import com.belbero.waas.eid.ui.eidPinSelector.EIDPinSelectorPresenter.SelectedProcess
import com.belbero.waas.eid.workflow.AuthFlow
import com.belbero.waas.eid.workflow.TransportPinFlow
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.nfc.NFCAvailabilityChecker
import com.belbero.waas.utils.savedstate.WaaSSavedState
import java.util.concurrent.CancellationException

// Runs the block and wraps its value; WaaS errors are kept, other errors are wrapped, cancellation is rethrown.
private inline fun <T> catching(block: () -> T): WaaSResult<T> =
    try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Coroutine cancellation must propagate rather than become a Failure, so it is rethrown
        // before the generic wrap.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

/**
 * The activity serves both as the context for NFC checks and as the sink for log and response
 * events.
 */
internal class EIDProcessLauncher(
    private val waaSSavedState: WaaSSavedState,
    private val eidPinSelectorPresenter: EIDPinSelectorPresenter,
    private val transportPinFlow: TransportPinFlow,
    private val authFlow: AuthFlow,
    private val activity: EIDActivity,
    private val eidServiceCallback: EIDServiceCallback,
    private val failureHandler: FailureHandler
) {

    suspend fun launchEidFlow() {
        // The flag is set before the selector starts, so a recreated activity with the same saved
        // state does not start the flow again, even if the first run never finished.
        if (!waaSSavedState.getBoolean(INITIALIZED)) {
            waaSSavedState.setBoolean(INITIALIZED, true)
            runSelector()
        }
    }

    private suspend fun runSelector(): WaaSResult<Unit> {
        val nfcSupported: WaaSResult<Unit> = catching {
            if (!NFCAvailabilityChecker(activity).isNfcSupported()) {
                throw EIDException.NfcNotSupported
            }
        }

        val nfcEnabled = catching {
            when (nfcSupported) {
                is Success -> {
                    val mAdapter = NfcAdapter.getDefaultAdapter(activity)
                    // Keep asking the user until NFC is switched on
                    while (!mAdapter.isEnabled) {
                        eidServiceCallback.displayNfcIsOff()
                    }
                    nfcSupported.just(Unit)
                }
                is Failure -> nfcSupported
            }
        }.flatten()

        // The presenter's own result is nested inside catching and then flattened, so a returned
        // Failure and a thrown error both end up as one WaaSResult.
        val selectedProcess = catching {
            when (nfcEnabled) {
                is Success -> eidPinSelectorPresenter.present()
                is Failure -> nfcEnabled
            }
        }.flatten()

        val flowResult = catching {
            when (selectedProcess) {
                is Success -> when (selectedProcess.data) {
                    SelectedProcess.LAUNCH_EID_PIN_FLOW -> authFlow.launch()
                    SelectedProcess.LAUNCH_TRANSPORT_PIN_FLOW -> {
                        // The auth flow follows a successful transport PIN flow
                        val transportPinResult = transportPinFlow.launch()
                        // The inner catching turns an error thrown by the auth flow into a Failure
                        // here, matching the transport PIN branch.
                        catching {
                            when (transportPinResult) {
                                is Success -> authFlow.launch()
                                is Failure -> transportPinResult
                            }
                        }.flatten()
                    }
                }
                is Failure -> selectedProcess
            }
        }.flatten()

        val handledResult = catching {
            when (flowResult) {
                is Success -> flowResult
                is Failure -> {
                    // The exception is logged before the failure handler runs, so it is recorded
                    // whatever the handler returns.
                    activity.send(EIDEvent.Event(LogEvent.Exception("EID flow exception", flowResult.error)))
                    // The handler receives the failure and a fallback block that wraps the
                    // failure's error. Whatever it yields becomes handledResult.
                    with(failureHandler) { flowResult.handleFailure { flowResult.just(flowResult.error) } }
                }
            }
        }.flatten()

        return catching {
            when (handledResult) {
                is Success -> handledResult
                is Failure -> {
                    // A failure that is still unhandled is delivered as a response event and then
                    // counted as Success(Unit), so runSelector reports success once the response
                    // is sent.
                    activity.send(EIDEvent.Response(handledResult.error.mapToResponse()))
                    Success(Unit)
                }
            }
        }.flatten()
    }

    companion object {
        /**
         * The saved-state key that records whether launchEidFlow has already started the selector.
         */
        val INITIALIZED = Route.EIDActivity.isInitialized
    }
}
