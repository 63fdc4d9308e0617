/*
 * Singleton pre-scan error raised when the device lacks NFC, with its fixed code and message.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

object NfcNotSupported : PreScanEgkException() {
    override val errorCode: WaaSErrorCodes = EgkErrorCodes.NfcNotSupported

    override fun errorMessage() = "NFC feature is not supported by your device."
}
