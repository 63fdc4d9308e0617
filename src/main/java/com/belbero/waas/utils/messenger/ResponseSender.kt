package com.belbero.waas.utils.messenger

/**
 * A Sender of responses
 *
 * @param Response The type of the response
 */
interface ResponseSender<Response : MessageObject> {
    /**
     * Receives each response of type Response to pass on.
     */
    fun send(response: Response)
}
