/*
 * Each error code is "AUTH" followed by the suffix of its object, so SpRedirect yields AUTH001.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class AuthErrorCodes(code: String) : WaaSErrorCodes("AUTH$code") {
    internal object SpRedirect : AuthErrorCodes("001")
    internal object UnhandledStatus : AuthErrorCodes("002")
}
