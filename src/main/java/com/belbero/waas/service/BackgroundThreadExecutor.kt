package com.belbero.waas.service

/**
 * Lets callers move blocking work off the UI thread.
 */
internal interface BackgroundThreadExecutor {

    /**
     * Executes the given [block] code on a non UI thread.
     */
    fun execute(block: () -> Unit)
}
