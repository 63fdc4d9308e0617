/*
 * Lets the controller await the user's warning choice without touching Android dialog code.
 */
package com.belbero.waas.core.ti.aok.account.block.main

interface BlockAccountDialog {

    suspend fun warnAndAwaitUserChoice(): UserChoice
}
