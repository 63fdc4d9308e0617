package com.belbero.waas.twofa

import com.belbero.waas.utils.errorhandling.WaaSException

/**
 * Outcome of a PIN change. A failure carries the error for the caller.
 */
sealed interface TwoFactorPinChangeResult {
    object Changed : TwoFactorPinChangeResult
    data class Failed(val error: WaaSException) : TwoFactorPinChangeResult
}
