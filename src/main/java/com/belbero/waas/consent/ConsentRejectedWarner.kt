package com.belbero.waas.consent

/**
 * Warns the user after a consent item was rejected
 */
interface ConsentRejectedWarner {

    /**
     * Warn the user that a consent item was rejected
     * and display two options to the user: CLOSE | CONFIRM
     * @return the user's choice, as a [UserChoice]
     */
    suspend fun warnAndAwaitUserChoice(): UserChoice
}
