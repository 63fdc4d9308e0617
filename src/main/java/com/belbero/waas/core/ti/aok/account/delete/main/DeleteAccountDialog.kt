package com.belbero.waas.core.ti.aok.account.delete.main

interface DeleteAccountDialog {
    /**
     * Suspends until the user answers the warning, then returns the choice.
     */
    suspend fun warnAndAwaitUserChoice(): UserChoice
}
