/*
 * Runs the card-reading flow as a chain of steps: check NFC support, get NFC enabled, then the
 * CAN, PIN and scan screens, with each step's output feeding the next. A step runs only if the
 * previous one returned Success; otherwise its Failure passes through unchanged. Every step is
 * wrapped in catchingFlatten, so thrown errors become Failure values while cancellation still
 * propagates. A scan failure goes to nfcFailureHandler, and a failure left at the end is returned
 * as a Success holding the mapped error response.
 */
package com.belbero.waas.egk

import android.nfc.NfcAdapter
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.map
import com.belbero.waas.utils.nfc.NFCAvailabilityChecker
import com.belbero.waas.utils.nfc.NfcIsOffWarner
import com.belbero.waas.utils.openNfcSettings
import java.util.concurrent.CancellationException

@Suppress("LongParameterList")
internal class EgkProcessLauncher(
    private val openCanScreen: OpenCanScreen,
    private val openPinScreen: OpenPinScreen,
    private val openScanScreen: OpenScanScreen,
    private val nfcAvailabilityChecker: NFCAvailabilityChecker,
    private val nfcFailureHandler: NfcFailureHandler,
    private val activity: EgkActivity,
    private val nfcIsOffWarner: NfcIsOffWarner,
) {

    suspend fun launch(guestCard: Boolean): WaaSResult<EgkResponse> {

        val nfcSupported: WaaSResult<Unit> =
                if (nfcAvailabilityChecker.isNfcSupported()) Success(Unit)
                else Failure(NfcNotSupported)

        val canResult = catchingFlatten {
            when (nfcSupported) {
                is Success -> {
                    val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
                    val nfcReader = EgkNfcCardReader(nfcAdapter, activity)
                    // If the user cancels the warning, an exception is thrown out of this block
                    // and the CAN screen is never opened.
                    if (!nfcReader.isEnabled())
                            warnUserUntilEnabledOrCancelled { nfcReader.isEnabled() }
                    // The CAN screen starts with no input (null).
                    openCanScreen.open(null, guestCard)
                }
                is Failure -> nfcSupported
            }
        }

        val pinResult = catchingFlatten {
            when (canResult) {
                is Success -> openPinScreen.open(canResult.data, guestCard = guestCard)
                is Failure -> canResult
            }
        }

        val scanResult = catchingFlatten {
            when (pinResult) {
                is Success -> openScanScreen.open(pinResult.data, guestCard)
                is Failure -> pinResult
            }
        }

        val result = catchingFlatten {
            when (scanResult) {
                is Success -> scanResult
                is Failure -> with(nfcFailureHandler) { scanResult.handleFailure() }.map { it.mapToResponse() }
            }
        }

        return catchingFlatten {
            // Callers receive errors as response values unless mapToResponse itself throws.
            when (result) {
                is Success -> result
                is Failure -> Success(result.error.mapToResponse())
            }
        }
    }

    /**
     * Runs [block] and turns any thrown error into a [Failure]; cancellation is rethrown.
     */
    private inline fun <R> catchingFlatten(block: () -> WaaSResult<R>): WaaSResult<R> {
        // If block returns Failure(e), it is wrapped as Success(Failure(e)), and flatten turns it
        // back into Failure(e); a thrown exception becomes Failure directly.
        val wrapped: WaaSResult<WaaSResult<R>> =
                try {
                    Success(block())
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    // Rethrown so coroutine cancellation is not swallowed into a result.
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
        return wrapped.flatten()
    }

    /**
     * Show the warnings to the user until they enable NFC or cancel
     *
     * @param `stop condition` check if the user enabled NFC
     * @throws OperationCancelledException if the user cancelled
     */
    private suspend fun warnUserUntilEnabledOrCancelled(
            `stop condition`: () -> Boolean,
    ) {
        // The loop body always runs at least once, so the warning is shown before the stop
        // condition is checked.
        do {
            when (nfcIsOffWarner.warn()) {
                NfcIsOffWarner.Actions.Cancel ->
                        throw OperationCancelledException("Operation was cancelled by user")
                NfcIsOffWarner.Actions.Ok -> {
                    activity.openNfcSettings()
                    // Suspends until the activity posts a result, so NFC is rechecked only after
                    // the user comes back from settings.
                    activity.activityResult.receive()
                }
            }
        } while (!`stop condition`.invoke())
    }
}
