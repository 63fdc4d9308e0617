/*
 * Closed set of eID error codes, each built by putting EID in front of its three-digit suffix, so
 * CardIsInoperative yields EID006.
 */
package com.belbero.waas.eid

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class EIDErrorCodes(code: String) : WaaSErrorCodes("EID$code") {

    object CouldNotStartEIDSession : EIDErrorCodes("002")
    object CouldNotSendMessage : EIDErrorCodes("005")
    object CardIsInoperative : EIDErrorCodes("006")
    object CardIsDeactivated : EIDErrorCodes("007")
    object CouldNotStartWorkflow : EIDErrorCodes("008")
    object Other : EIDErrorCodes("009")
    object PinFailure : EIDErrorCodes("010")
    object CardIsAboutToBeBlocked : EIDErrorCodes("011")
    object OperationCancelled : EIDErrorCodes("012")
    object PinActivationIsFailed : EIDErrorCodes("013")
    /**
     * The codes are listed out of numeric order; a new code needs a suffix that is not already
     * used here.
     */
    object NfcNotSupported : EIDErrorCodes("003")
}
