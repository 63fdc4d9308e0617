/*
 * SMS TAN error codes, each prefixed with "SMS", so Cancelled is "SMS001".
 */
package com.belbero.waas.sms

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class SmsTanErrorCodes(code: String) : WaaSErrorCodes("SMS$code") {
    object Cancelled : SmsTanErrorCodes(code = "001")
}
