/*
 * Lists the two outcomes the SMS TAN launcher reports: cancelled or succeeded.
 */
package com.belbero.waas.sms

sealed interface SmsTanResponse {
    object Cancelled : SmsTanResponse
    object Succeeded : SmsTanResponse
}
