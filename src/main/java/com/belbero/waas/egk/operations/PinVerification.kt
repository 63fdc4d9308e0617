/*
 * Outcome of a PIN check: success, or failure with attempts left.
 */
package com.belbero.waas.egk.operations

sealed interface PinVerification {

    object Succeeded : PinVerification

    data class Failed(val numberOfAttemptsLeft: Int) : PinVerification
}
