/*
 * Error codes get the prefix "QRCEXP", so Expired yields QRCEXP001.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class QrCodeErrorCodes(code: String) : WaaSErrorCodes("QRCEXP$code") {
    internal object Expired : QrCodeErrorCodes("001")
}
