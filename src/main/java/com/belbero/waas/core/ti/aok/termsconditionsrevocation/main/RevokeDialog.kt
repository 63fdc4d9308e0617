/*
 * Declares the contract for a warning step that suspends until the user decides whether to revoke.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

internal interface RevokeDialog {

    suspend fun warnAndAwaitUserChoice(): UserChoice

}
