package com.belbero.waas.eid

/**
 * Interface for the event bus pattern
 */
interface MessageObserver {

    /**
     * Called to send an callback
     *
     * @param message the message
     */
    fun observerMessage(message: String)
}
