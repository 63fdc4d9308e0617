/*
 * Checks a PIN against the card on the IO dispatcher. It sends a select, then a VerifyCommand for
 * Password(2) with the PIN in format 2. The verify status is first mapped to a tries-left number,
 * then to a PinVerification result. SUCCESS yields Succeeded, one to three tries yields Failed
 * with that count, and zero tries or PASSWORD_BLOCKED throws CardIsBlockedException. Any other
 * status throws UnexpectedResponseException.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.CardIsBlockedException
import com.belbero.waas.egk.UnexpectedResponseException
import com.belbero.waas.egk.await
import com.belbero.waas.egk.toIntArray
import com.belbero.waas.locallogger.LocalLogger

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.Format2Pin
import de.gematik.ti.healthcardaccess.cardobjects.Password
import de.gematik.ti.healthcardaccess.commands.SelectCommand
import de.gematik.ti.healthcardaccess.commands.VerifyCommand
import de.gematik.ti.healthcardaccess.result.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val CARD_IS_BLOCKED = 0
private const val ONE_TRI_LEFT = 1
private const val TWO_TRIES_LEFT = 2
private const val THREE_TRIES_LEFT = 3
/**
 * Set to -1 so it cannot match any tries-left count from 0 to 3.
 */
private const val VALID_PIN = -1

internal suspend fun verifyPinFor(healthCard: IHealthCard, pin: String) = withContext(Dispatchers.IO) {

    val status = SelectCommand(false, false).executeOn(healthCard).await()
    LocalLogger.v("SELECT COMMAND -> RESPONSE: ${status.responseStatus}")

    val verifyCommand = VerifyCommand(
        Password(2),
        false,
        Format2Pin(pin.toIntArray())
    )
    val result = verifyCommand.executeOn(healthCard).await()
    LocalLogger.v("VERIFY COMMAND -> RESPONSE : ${result.responseStatus}")

    // Example: WRONG_SECRET_WARNING_COUNT_02 maps to 2, which reaches the else branch below and
    // returns Failed(2).
    when (val numberOfTriesLeft = when (result.responseStatus) {
        Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_00 -> CARD_IS_BLOCKED
        Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_01 -> ONE_TRI_LEFT
        Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_02 -> TWO_TRIES_LEFT
        Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_03 -> THREE_TRIES_LEFT
        // A zero warning count and a blocked password both map to 0, so both end in
        // CardIsBlockedException rather than Failed(0).
        Response.ResponseStatus.PASSWORD_BLOCKED -> CARD_IS_BLOCKED
        Response.ResponseStatus.SUCCESS -> VALID_PIN
        else -> throw UnexpectedResponseException("Unexpected Pin Verification Response ${result.responseStatus}")
    }
    ) {
        VALID_PIN -> PinVerification.Succeeded
        CARD_IS_BLOCKED -> throw CardIsBlockedException("eGK card is blocked")
        else -> PinVerification.Failed(numberOfTriesLeft)
    }
}
