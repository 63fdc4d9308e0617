package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

/**
 * Thrown when communication with the card was lost because the card was slid while the comms were on the way.
 */
class CardCommunicationException(override val cause: Throwable?) : EgkException() {

    /**
     * cause is the error that interrupted communication. It may be null.
     */
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.CardCommunication

    override fun errorMessage() =
        "Card communication is lost due to card sliding."
}
