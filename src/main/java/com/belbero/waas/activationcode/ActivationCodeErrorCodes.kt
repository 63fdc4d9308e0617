/*
 * The prefix is prepended to each suffix, so Cancelled yields ACTIVATIONCODE001 and
 * ActivationPending yields ACTIVATIONCODE002.
 */
package com.belbero.waas.activationcode

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class ActivationCodeErrorCodes(code: String) : WaaSErrorCodes("ACTIVATIONCODE$code") {
    object Cancelled : ActivationCodeErrorCodes("001")
    object ActivationPending : ActivationCodeErrorCodes("002")
}
