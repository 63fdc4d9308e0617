/*
 * Outcome of a PUK check: success, or failure with attempts left.
 */
package com.belbero.waas.egk.operations

sealed interface PukVerification {
    object Succeeded: PukVerification
    data class Failed(val numberOfAttemptsLeft: Int): PukVerification
}
