/*
 * Turns a card access number into a usable health card and reports progress to the scan screen
 * while doing so. verify runs three stages in a fixed order: it waits for a PACE key, passes that
 * key to the event's response listener, and then waits for a card-present event. Each stage runs
 * only after a Success from the stage before; a Failure is passed on unchanged. Any thrown error
 * becomes a Failure, and coroutine cancellation is always rethrown.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.operations.BelberoEgkTrustedChannelConstructor
import com.belbero.waas.egk.screens.scanCard.ScanCardFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.requireNotNull
import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.openhealthcard.events.request.RequestPaceKeyEvent
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import de.gematik.ti.openhealthcard.events.response.entities.PaceKey
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Pause in milliseconds after the 40 percent update, before waiting for the card event.
 */
private const val PERCENT_DELAY = 200L
/**
 * Progress values for the scan screen. This file uses 10, 20 and 40, and VerifyPin continues with
 * 60 and 80.
 */
private const val SCAN_PROGRESS_10 = 10
private const val SCAN_PROGRESS_20 = 20
private const val SCAN_PROGRESS_40 = 40

internal class VerifyCan internal constructor(
    private val channelConstructor: BelberoEgkTrustedChannelConstructor,
    private val eventsFlow: EventsFlow,
) {

    suspend fun verify(
        event: RequestPaceKeyEvent,
        can: CardAccessNumber,
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
    ): WaaSResult<IHealthCard> {
        // Stage one shows 10 percent and then blocks until the PACE key arrives. An error from the
        // progress send or from the wait both end up as a Failure here.
        val paceKeyResult: WaaSResult<PaceKey> = try {
            channel.showProgressWithPercent(SCAN_PROGRESS_10)

            Success(waitForPaceKey(event, can))
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Cancellation has to reach the caller instead of becoming a failure result
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // The value is matched below as Success or Failure. A failed key lookup therefore skips
        // the listener call and goes straight to the end.
        val paceKey = paceKeyResult.requireNotNull("Pace key is supposed to be not null")

        val paceKeyHandled: WaaSResult<Unit> = try {
            val handled: WaaSResult<Unit> = when (paceKey) {
                is Success -> try {
                    // The 20 percent update and the listener call both run on the IO dispatcher,
                    // in that order.
                    withContext(Dispatchers.IO) {
                        channel.showProgressWithPercent(SCAN_PROGRESS_20)
                        event.responseListener.handlePaceKey(paceKey.data)
                    }
                    Success(Unit)
                } catch (e: WaaSException) {
                    Failure(e)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Failure(WaaSGeneralException(e))
                }
                is Failure -> paceKey
            }
            // The inner result is wrapped in a Success, and flatten removes the extra level. An
            // inner Failure therefore stays the outcome.
            Success(handled)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()

        return try {
            val healthCard: WaaSResult<IHealthCard> = when (paceKeyHandled) {
                is Success -> {
                    // The card-present event is awaited only after the key has reached the
                    // listener. An earlier Failure returns without the 40 percent update.
                    channel.showProgressWithPercent(SCAN_PROGRESS_40)
                    delay(PERCENT_DELAY)
                    Success(
                        eventsFlow
                            .events
                            .awaitEgk21HealthCardPresentEvent()
                            .healthCard,
                    )
                }
                is Failure -> paceKeyHandled
            }
            Success(healthCard)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }.flatten()
    }

    private suspend fun waitForPaceKey(event: RequestPaceKeyEvent, can: CardAccessNumber): PaceKey {
        val paceKey = withContext(Dispatchers.IO) {
            channelConstructor.waitForPaceKey(
                healthCard = event.card,
                can = can,
            )
        }
        return paceKey
    }
}

/**
 * When isReceiverAvailable is false, the update is skipped silently rather than sent.
 */
internal suspend fun MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>.showProgressWithPercent(
    percentValue: Int
) {
    if (isReceiverAvailable()) {
        send(ScanCardFragment.Request.ShowScanningWithProgress(percentValue))
    }
}
