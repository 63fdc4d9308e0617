/*
 * Verifies the PIN on a health card and, on success, reads the card data and returns it as a
 * String from prepareSignedJWSWithEgkData. execute calls verifyWithBlockedHandling, which runs
 * executeVerifyAndContinueOnInvalidPin. That method and openPinScreenWithError call each other and
 * ask for a new PIN after each wrong attempt. The loop ends when verification succeeds, the PIN
 * screen returns a Failure, or something throws. A blocked card goes to cardIsBlockedHandler; the
 * PIN is then requested once more and verification restarts. Every step runs inside catchingWaaS,
 * so thrown errors become Failures while cancellation propagates.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.data.EgkData
import com.belbero.waas.egk.operations.PinVerification
import com.belbero.waas.egk.operations.prepareSignedJWSWithEgkData
import com.belbero.waas.egk.operations.retrieveGeneralInsuranceDataFrom
import com.belbero.waas.egk.operations.retrieveICCSN
import com.belbero.waas.egk.operations.retrievePersonalDataFrom
import com.belbero.waas.egk.operations.verifyPinFor
import com.belbero.waas.egk.screens.enterPin.EnterPinFragment
import com.belbero.waas.egk.screens.scanCard.ScanCardFragment
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext

private const val PERCENT_DELAY = 200L
private const val SCAN_PROGRESS_60 = 60
private const val SCAN_PROGRESS_80 = 80

/**
 * logEvents gets one Info entry for each wrong PIN, carrying the number of attempts left.
 */
internal class VerifyPin(
    private val cardIsBlockedHandler: CardIsBlockedHandler,
    private val egkPinWithErrorHandler: EgkPinWithErrorHandler,
    private val logEvents: SendChannel<LogEvent>
) {

    suspend fun execute(
        healthCard: IHealthCard,
        pin: String,
        can: CardAccessNumber,
        scanChannel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
    ): WaaSResult<String> {
        // Card data is read only after verification succeeds. A Failure from the PIN flow is
        // returned without the 80 percent update.
        val verificationResult = verifyWithBlockedHandling(healthCard, pin, can, scanChannel)

        return catchingWaaS {
            when (verificationResult) {
                is Success -> catchingWaaS {
                    scanChannel.showProgressWithPercent(SCAN_PROGRESS_80)
                    Success(readEgkDataAsJwtToken(healthCard))
                }
                is Failure -> verificationResult
            }
        }
    }

    private suspend fun verifyWithBlockedHandling(
        card: IHealthCard,
        pin: String,
        can: CardAccessNumber,
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>
    ): WaaSResult<Unit> {
        // Wrong PINs are already retried inside this call. A Failure here is therefore a blocked
        // card or an error that ended the PIN loop, including a Failure from the PIN screen
        // itself.
        val result = executeVerifyAndContinueOnInvalidPin(card, channel, can, pin)

        return catchingWaaS {
            when (result) {
                is Success -> result
                is Failure -> {
                    val cause = result.error

                    // Every failure except CardIsBlockedException is passed through just with a
                    // CardCommunicationException built from the cause's own cause. For a
                    // WaaSGeneralException, this applies when it wraps a SecurityException, and
                    // that SecurityException is what gets passed on.
                    when {
                        cause is WaaSGeneralException && cause.cause is SecurityException ->
                            result.just(CardCommunicationException(cause.cause))
                        cause is UnexpectedResponseException ->
                            result.just(CardCommunicationException(cause.cause))
                        cause is CardIsBlockedException -> {
                            // Once the blocked card has been handled, ask for the PIN again and retry
                            val blockedResult = cardIsBlockedHandler.execute(card)
                            val retryResult: WaaSResult<Unit> = catchingWaaS {
                                when (blockedResult) {
                                    is Success -> {
                                        // Unlike the wrong-PIN path, the new PIN is requested with
                                        // ClearPinField and no attempt count.
                                        val newPin = egkPinWithErrorHandler.execute(
                                            can,
                                            EnterPinFragment.Request.ClearPinField
                                        )
                                        catchingWaaS {
                                            when (newPin) {
                                                is Success -> executeVerifyAndContinueOnInvalidPin(
                                                    card,
                                                    channel,
                                                    can,
                                                    newPin.data.pin
                                                )
                                                is Failure -> newPin
                                            }
                                        }
                                    }
                                    is Failure -> blockedResult
                                }
                            }
                            catchingWaaS {
                                when (retryResult) {
                                    is Success -> retryResult
                                    is Failure -> retryResult.just(retryResult.error)
                                }
                            }
                        }
                        else -> result.just(CardCommunicationException(cause.cause))
                    }
                }
            }
        }
    }

    private suspend fun executeVerifyAndContinueOnInvalidPin(
        card: IHealthCard,
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
        can: CardAccessNumber,
        pin: String
    ): WaaSResult<Unit> {
        // If verifyPinFor throws, the error becomes a Failure and is returned as it is below.
        val verificationResult: WaaSResult<PinVerification> = catchingWaaS { Success(verifyPinFor(card, pin)) }

        return catchingWaaS {
            when (verificationResult) {
                is Failure -> verificationResult
                is Success -> when (val verification = verificationResult.data) {
                    is PinVerification.Succeeded -> {
                        // After a correct PIN, the screen shows 60 percent and the flow pauses 200
                        // ms before just turns the result into Unit.
                        channel.showProgressWithPercent(SCAN_PROGRESS_60)
                        delay(PERCENT_DELAY)
                        verificationResult.just(Unit)
                    }
                    is PinVerification.Failed -> {
                        // Each wrong PIN adds one level of recursion. For example, with
                        // numberOfAttemptsLeft of 2, that count is logged and shown, and the next
                        // PIN entered goes back through verifyPinFor.
                        logEvents.send(LogEvent.Info("EGK flow invalid PIN, ${verification.numberOfAttemptsLeft} attempt(s) left"))
                        openPinScreenWithError(card, channel, can, verification.numberOfAttemptsLeft)
                    }
                }
            }
        }
    }

    private suspend fun openPinScreenWithError(
        card: IHealthCard,
        channel: MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>,
        can: CardAccessNumber,
        numberOfAttemptsLeft: Int
    ): WaaSResult<Unit> {
        // If the PIN screen returns a Failure, the loop ends. verifyWithBlockedHandling then maps
        // that Failure to CardCommunicationException unless it is a CardIsBlockedException.
        val pinInput = egkPinWithErrorHandler.execute(
            can,
            EnterPinFragment.Request.ShowInvalidPin(numberOfAttemptsLeft)
        )

        return catchingWaaS {
            when (pinInput) {
                is Success -> executeVerifyAndContinueOnInvalidPin(card, channel, can, pinInput.data.pin)
                is Failure -> pinInput
            }
        }
    }

    /**
     * The three reads run one after another on the IO dispatcher against the same card. The data
     * is packed into EgkData in that order before the final call.
     */
    private suspend fun readEgkDataAsJwtToken(healthCard: IHealthCard) = withContext(Dispatchers.IO) {
        val personalData = retrievePersonalDataFrom(healthCard)
        val generalAndProtectedInsuranceData = retrieveGeneralInsuranceDataFrom(healthCard)
        val ICCSN = retrieveICCSN(healthCard)
        val egkData = EgkData(
            personalData,
            generalAndProtectedInsuranceData,
            ICCSN
        )

        prepareSignedJWSWithEgkData(healthCard, egkData)
    }

    /**
     * Runs [block] and turns thrown exceptions into a [Failure]; cancellation is rethrown.
     */
    private inline fun <T> catchingWaaS(block: () -> WaaSResult<T>): WaaSResult<T> {
        // Because the function is inline, the block may call the suspend functions of the
        // enclosing coroutine. The block's result is wrapped in a Success and then flattened, so a
        // Failure returned by the block passes through unchanged.
        val wrapped: WaaSResult<WaaSResult<T>> = try {
            Success(block())
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                else -> Failure(WaaSGeneralException(e))
            }
        }
        return wrapped.flatten()
    }

}
