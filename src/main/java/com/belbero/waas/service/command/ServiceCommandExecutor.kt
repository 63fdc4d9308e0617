/*
 * Declares the suspending contract for running a single ServiceCommand.
 */
package com.belbero.waas.service.command

/**
 * Executes a [ServiceCommand]
 */
internal interface ServiceCommandExecutor {
    /**
     * Suspending, so it must be called from a coroutine.
     */
    suspend fun execute(command: ServiceCommand)
}
