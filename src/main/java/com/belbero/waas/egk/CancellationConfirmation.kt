/*
 * Asks the user to confirm or reject cancelling an operation.
 */
package com.belbero.waas.egk

interface CancellationConfirmation {
    suspend fun showAwaitAction(): Action
    enum class Action { Confirm, Reject }
}
