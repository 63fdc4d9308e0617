/*
 * Unblocks an eGK PIN with a PUK and reports the outcome to the caller. unlockCard sends a
 * SelectCommand and then an UnlockCardCommand carrying the PUK as a Format2Pin, both on
 * Dispatchers.IO. The card's response status is turned into a tries-left number, and that number
 * decides among three outcomes: PukVerification.Succeeded, PukVerification.Failed with the
 * remaining count, or a thrown CardIsBlockedException.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.CardIsBlockedException
import com.belbero.waas.egk.UnexpectedResponseException
import com.belbero.waas.egk.awaitSuccess
import com.belbero.waas.egk.await
import com.belbero.waas.egk.toIntArray

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.Format2Pin
import de.gematik.ti.healthcardaccess.commands.SelectCommand
import de.gematik.ti.healthcardaccess.result.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The positive constants match the remaining-tries counts in the status names. VALID_PUK is -1,
 * outside the range 0 to 10, so success can never be mistaken for a count.
 */
private const val CARD_IS_BLOCKED = 0
private const val ONE_TRI_LEFT = 1
private const val TWO_TRIES_LEFT = 2
private const val THREE_TRIES_LEFT = 3
private const val FOUR_TRIES_LEFT = 4
private const val FIVE_TRIES_LEFT = 5
private const val SIX_TRIES_LEFT = 6
private const val SEVEN_TRIES_LEFT = 7
private const val EIGHT_TRIES_LEFT = 8
private const val NINE_TRIES_LEFT = 9
private const val TEN_TRIES_LEFT = 10
private const val VALID_PUK = -1

suspend fun unlockCard(
    healthCard: IHealthCard,
    puk: String
): PukVerification {
    // The select runs first and must pass awaitSuccess before the unlock command is sent. Only the
    // unlock response is kept.
    val response = withContext(Dispatchers.IO) {
        SelectCommand(false, false).executeOn(healthCard).awaitSuccess()
        UnlockCardCommand(Format2Pin(puk.toIntArray())).executeOn(healthCard)
            .await()
    }
    val triesLeft = response.responseStatus.let {
        // Example: WRONG_SECRET_WARNING_COUNT_03 maps to 3, and the next when then returns
        // Failed(3). Any status not listed here throws UnexpectedResponseException.
        when (it) {
            Response.ResponseStatus.SUCCESS -> VALID_PUK
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_09 -> NINE_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_08 -> EIGHT_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_07 -> SEVEN_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_06 -> SIX_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_05 -> FIVE_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_04 -> FOUR_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_03 -> THREE_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_02 -> TWO_TRIES_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_01 -> ONE_TRI_LEFT
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_10 -> TEN_TRIES_LEFT
            // A warning count of zero and PASSWORD_BLOCKED are treated the same, so both end in
            // CardIsBlockedException.
            Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_00,
            Response.ResponseStatus.PASSWORD_BLOCKED -> CARD_IS_BLOCKED
            else -> throw UnexpectedResponseException(
                "Unexpected Puk Verification Response $it"
            )
        }
    }
    // Success returns Succeeded. A value of 0 throws instead of returning. Counts from 1 to 10
    // reach Failed.
    return when (triesLeft) {
        CARD_IS_BLOCKED -> throw CardIsBlockedException(
            "eGK pin unblocking failed with too many invalid puk entries"
        )
        VALID_PUK -> PukVerification.Succeeded
        else -> PukVerification.Failed(triesLeft)
    }
}
