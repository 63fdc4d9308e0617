package com.belbero.waas.service

/**
 * Receives the raw message string, not the parsed form, once the filter passes.
 */
public fun interface MessageSubscriber {
    /**
     * Executed when a subscriber's predicate
     * is matched.
     */
    public fun handleMessage(message: String)
}
