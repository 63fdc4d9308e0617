/*
 * Turns the card library's callback-based PACE key negotiation into one suspending call.
 * waitForPaceKey wraps the ICard in a HealthCard, starts the negotiation with the CAN value and
 * subscribes to the result. It then resumes the suspended coroutine with the negotiated PaceKey,
 * or with a library error mapped to this package's exceptions. The work runs on
 * Dispatchers.Default.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.CardCommunicationException
import com.belbero.waas.egk.InvalidCanNumberException

import de.gematik.ti.cardreader.provider.api.card.ICard
import de.gematik.ti.healthcard.control.security.TrustedChannelPaceKeyExchange
import de.gematik.ti.healthcardaccess.HealthCard
import de.gematik.ti.healthcardaccess.WrongCardDataException
import de.gematik.ti.healthcardaccess.exceptions.runtime.BasicChannelException
import de.gematik.ti.healthcardaccess.operation.Subscriber
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import de.gematik.ti.openhealthcard.events.response.entities.PaceKey

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class BelberoEgkTrustedChannelConstructor {
    /**
     * Negotiates the PACE key with the card using the given CAN (Card Access Number)
     * @param can CAN number to negotiate PACE channel
     */
    suspend fun waitForPaceKey(
        healthCard: ICard,
        can: CardAccessNumber
    ): PaceKey = withContext(Dispatchers.Default) {
        // The coroutine stays suspended until the Subscriber reports a result, or until the block
        // catches an exception while starting the negotiation.
        suspendCancellableCoroutine<PaceKey> { continuation ->
            try {
                TrustedChannelPaceKeyExchange(HealthCard(healthCard), can.value)
                    .negotiatePaceKey()
                    .subscribe(
                        object : Subscriber<PaceKey> {

                            override fun onSuccess(value: PaceKey) {
                                // Skipping the resume when the continuation is no longer active
                                // avoids resuming a cancelled or already resumed coroutine, which
                                // would throw.
                                if (continuation.isActive) {
                                    continuation.resume(value)
                                }
                            }

                            override fun onError(t: Throwable?) {
                                if (continuation.isActive) {
                                    // A WrongCardDataException becomes InvalidCanNumberException,
                                    // so callers can tell a rejected CAN apart from other
                                    // failures. Every other error, including a null Throwable,
                                    // becomes CardCommunicationException.
                                    continuation.resumeWithException(
                                        when (t) {
                                            is WrongCardDataException ->
                                                InvalidCanNumberException(t)
                                            else ->
                                                CardCommunicationException(t)
                                        }
                                    )
                                }
                            }
                        }
                    )
            } catch (e: BasicChannelException) {
                // Only a BasicChannelException thrown while setting up or starting the exchange is
                // caught here. Any other exception type thrown in the block propagates unchanged.
                if (continuation.isActive) {
                    continuation.resumeWithException(CardCommunicationException(e))
                }
            }
        }
    }
}
