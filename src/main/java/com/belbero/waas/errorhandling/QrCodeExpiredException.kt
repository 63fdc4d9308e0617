/*
 * Raises a user-caused error for a QR code scanned too late, filling in the class, code, title and
 * message members that WaaSException declares.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

internal class QrCodeExpiredException : WaaSException() {

    override val errorClass: ErrorClass = ErrorClass.USER_ERROR

    override val errorCode: WaaSErrorCodes = QrCodeErrorCodes.Expired

    override fun errorTitle(): String = "QR-Code is expired"

    override fun errorMessage(): String =
        "QR-Code is expired. please scan it within 90 seconds next time"
}
