/*
 * Declares the NFC support check and a factory that returns the Context-backed implementation.
 */
package com.belbero.waas.utils.nfc

import android.content.Context

interface NFCAvailabilityChecker {
    fun isNfcSupported(): Boolean
}

internal fun NFCAvailabilityChecker(context: Context): NFCAvailabilityChecker =
    NFCAvailabilityCheckerImpl(context)
