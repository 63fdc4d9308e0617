package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

/**
 * Thrown when the card is found to be in a blocked state (e.g. pin has failed too many times).
 */
class CardIsBlockedException(override val message: String) : EgkException() {

    /**
     * message comes from the caller, while errorMessage() always returns the fixed wrong-PIN text.
     */
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.CardIsBlocked

    override fun errorMessage() =
        "Card is blocked due to multiple wrong pin entries."
}
