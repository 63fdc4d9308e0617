@file:JvmName("OpenScanScreenKt")

package com.belbero.waas.egk

import android.nfc.NfcAdapter
import android.os.Bundle
import com.belbero.waas.egk.data.EgkInput
import com.belbero.waas.egk.screens.scanCard.ScanCardFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.nfc.NfcIsOffWarner
import com.belbero.waas.utils.openNfcSettings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

/**
 * Progress value at which the scan counts as complete.
 */
private const val SCAN_PROGRESS_100 = 100
private const val PERCENT_DELAY = 200L

/**
 * The scan screen: starts the card detection, answers the card's PACE-key request with the CAN
 * (VerifyCan), verifies the PIN and reads the signed data (VerifyPin). A wrong CAN asks for CAN and
 * PIN again; a failed scan can be retried from the screen.
 */
internal class OpenScanScreen(
    private val activity: EgkActivity,
    private val eventsFlow: EventsFlow,
    private val egkNavigator: EgkNavigator,
    private val cancellationConfirmation: CancellationConfirmation,
    private val verifyCan: VerifyCan,
    private val verifyPin: VerifyPin,
    private val egkCanWithErrorHandler: EgkCanWithErrorHandler,
    private val nfcIsOffWarner: NfcIsOffWarner,
    private val logEvents: SendChannel<LogEvent>,
) {

    suspend fun open(input: EgkInput, guestCard: Boolean): WaaSResult<EgkResponse> = waaSCatching {
        logEvents.send(LogEvent.Info("EGK flow display scan screen"))
        val channel = MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>()
        val data = Bundle().apply { putBoolean(EgkActivity.EXTRA_GUEST_CARD, guestCard) }
        // The channel is closed on every exit, including a failed navigation and cancellation.
        try {
            egkNavigator.navigateToScanCardFragment(channel.putInBundle(data))
            channel.send(ScanCardFragment.Request.ShowScanIntro)

            // One EventsFlow serves every scan of this flow, and stop closes its channel for good.
            eventsFlow.start()
            try {
                waaSCatching { awaitStart(channel, input) }.flatten()
            } finally {
                eventsFlow.stop()
            }
        } finally {
            channel.closeAndWait()
        }
    }.flatten()

    private suspend fun awaitStart(
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
        input: EgkInput,
    ): WaaSResult<EgkResponse> = when (channel.receive()) {
        ScanCardFragment.Response.PrimaryButtonClicked -> scan(channel, input)
        ScanCardFragment.Response.SecondaryButtonClicked -> when (cancellationConfirmation.showAwaitAction()) {
            CancellationConfirmation.Action.Confirm -> Failure(OperationCancelledException("Operation was cancelled by user"))
            else -> awaitStart(channel, input)
        }
    }

    private suspend fun scan(
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
        input: EgkInput,
    ): WaaSResult<EgkResponse> {
        val reader = EgkNfcCardReader(NfcAdapter.getDefaultAdapter(activity), activity)
        while (!reader.isEnabled()) {
            if (nfcIsOffWarner.warn() == NfcIsOffWarner.Actions.Cancel) {
                return Failure(OperationCancelledException("Operation was cancelled by user"))
            }
            activity.openNfcSettings()
            activity.activityResult.receive()
        }
        reader.enableNfcReader()
        channel.send(ScanCardFragment.Request.ShowWaitingForScan)
        val jwt = try {
            when (val healthCard = verifyCan.verify(eventsFlow.events.awaitRequestPaceKeyEvent(), input.can, channel)) {
                is Success -> verifyPin.execute(healthCard.data, input.pin, input.can, channel)
                is Failure -> healthCard
            }
        } finally {
            reader.disableNfcAdapter()
        }
        return when (jwt) {
            is Success -> {
                channel.showProgressWithPercent(SCAN_PROGRESS_100)
                delay(PERCENT_DELAY)
                channel.send(ScanCardFragment.Request.ShowScanSucceeded)
                logEvents.send(LogEvent.Info("EGK flow card read"))
                channel.receive()
                Success(EgkResponse.Success(jwt.data))
            }
            is Failure -> when (val error = jwt.error) {
                // A wrong CAN is entered again together with the PIN, then the card is scanned anew.
                is InvalidCanNumberException -> when (val newInput = egkCanWithErrorHandler.execute()) {
                    is Success -> {
                        channel.send(ScanCardFragment.Request.ShowScanIntro)
                        awaitStart(channel, newInput.data)
                    }
                    is Failure -> newInput
                }
                is CardCommunicationException -> {
                    logEvents.send(LogEvent.Exception("EGK flow scan failed", error))
                    channel.send(ScanCardFragment.Request.ShowScanFailed)
                    awaitStart(channel, input)
                }
                else -> jwt
            }
        }
    }
}

// Wraps the block's value in Success; WaaS errors become Failure, other errors a general WaaS failure.
// Coroutine cancellation is rethrown.
private inline fun <T> waaSCatching(block: () -> T): WaaSResult<T> = try {
    Success(block())
} catch (e: WaaSException) {
    Failure(e)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    Failure(WaaSGeneralException(e))
}
