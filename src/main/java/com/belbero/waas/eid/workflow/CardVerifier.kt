/*
 * Rejects a card the reader reports as inoperative, as deactivated, or with one retry or fewer
 * left, checking in that order.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class CardVerifier {

    fun verifyCard(card: EnterPinMessage.Reader.Card): WaaSResult<Unit> {
        if (card.inoperative) {
            return Failure(EIDException.CardIsInoperative)
        }
        if (card.deactivated) {
            return Failure(EIDException.CardIsDeactivated)
        }
        // Example: retryCounter 2 passes, while 1 or 0 fails.
        if (card.retryCounter <= 1) {
            return Failure(EIDException.CardIsAboutToBeBlocked)
        }
        return Success(Unit)
    }

}
