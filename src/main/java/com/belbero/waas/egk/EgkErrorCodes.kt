/*
 * Defines the EGK error codes. Each object passes a three-digit suffix that is prefixed with
 * "EGK", so InvalidCanNumber becomes "EGK007".
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

/**
 * Being sealed, the codes are limited to the objects below. They stay distinct only while their
 * suffixes differ.
 */
internal sealed class EgkErrorCodes(code: String) : WaaSErrorCodes("EGK${code}") {
    object OperationCancelled : EgkErrorCodes("001")
    object UnknownException : EgkErrorCodes("002")
    object UnexpectedResponse : EgkErrorCodes("003")
    object UnexpectedResult : EgkErrorCodes("004")
    object PinVerification : EgkErrorCodes("005")
    object CardIsBlocked : EgkErrorCodes("006")
    object InvalidCanNumber : EgkErrorCodes("007")
    object CardCommunication : EgkErrorCodes("008")
    object NfcNotSupported : EgkErrorCodes("009")
}
