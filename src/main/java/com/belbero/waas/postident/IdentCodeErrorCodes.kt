/*
 * Each object passes POSTIDENTCODE plus its suffix, so Cancelled passes POSTIDENTCODE001.
 */
package com.belbero.waas.postident

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class IdentCodeErrorCodes(code: String) : WaaSErrorCodes("POSTIDENTCODE$code") {
  object Cancelled : IdentCodeErrorCodes("001")
  object IdentPending : IdentCodeErrorCodes("002")
}
