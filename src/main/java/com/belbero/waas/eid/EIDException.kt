/*
 * Defines the sealed error hierarchy for EID failures, split into failures before the card scan
 * and failures after it. Every case reports ErrorClass.API_ERROR and the title "EID Failure", and
 * gives its own code from EIDErrorCodes and its own user-facing text. Fixed failures are singleton
 * objects. Cases that carry a cause, reason or message are data classes, so two instances with
 * equal fields compare equal.
 */
package com.belbero.waas.eid

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

/**
 * The private constructor means only the classes nested in this body can extend it. The message
 * passed here overrides the one in WaaSException.
 */
sealed class EIDException private constructor(override val message: String? = null): WaaSException() {

  override val errorClass: ErrorClass
    get() = ErrorClass.API_ERROR

  override fun errorTitle(): String = "EID Failure"

  sealed class PreScanEIDException() : EIDException()

  /**
   * This message overrides the inherited one, so message returns whatever argument a subclass
   * passes. Every post-scan case here passes null, except Other, which passes its original text,
   * and PinFailure, which overrides message itself.
   */
  sealed class PostScanEIDException(override val message: String? = null) : EIDException()

  object CouldNotStartEIDSession : PreScanEIDException() {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CouldNotStartEIDSession

    override fun errorMessage(): String = "Could not start EID session. Give a try later."
  }

  object NfcNotSupported : PreScanEIDException() {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.NfcNotSupported

    override fun errorMessage(): String = "NFC feature is not supported by your device."
  }

  object CouldNotStartWorkflow : PreScanEIDException() {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CouldNotStartWorkflow

    override fun errorMessage(): String = "EID Session is down. Please start a new Session."
  }

  /**
   * This uses the same text as CouldNotStartEIDSession. Only errorCode tells the two apart.
   */
  object CouldNotSendMessage : PreScanEIDException() {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CouldNotSendMessage

    override fun errorMessage(): String = "Could not start EID session. Give a try later."
  }

  object OperationCancelled : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.OperationCancelled

    override fun errorMessage(): String = "EID is cancelled by User"
  }

  /**
   * This shares the OperationCancelled code and text with the singleton above. It differs only by
   * carrying the cause that led to the cancel.
   */
  data class OperationCancelledWithCause(override val cause: Throwable?) : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.OperationCancelled

    override fun errorMessage(): String = "EID is cancelled by User"
  }

  object CardIsAboutToBeBlocked : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CardIsAboutToBeBlocked

    override fun errorMessage(): String = "Card is about to be blocked"
  }

  object CardIsDeactivated : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CardIsDeactivated

    override fun errorMessage(): String = "Card is Deactivated or Invalid"
  }

  object CardIsInoperative : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.CardIsInoperative

    override fun errorMessage(): String = "Card is Inoperative"
  }

  data class PinActivationIsFailed(val reason: String? = null) : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.PinActivationIsFailed

    /**
     * A null reason is rendered by the template as the literal word "null".
     */
    override fun errorMessage(): String = "Pin activation is failed with $reason"
  }

  /**
   * The message shown to the user is the same string as the exception message.
   */
  data class PinFailure(override val message: String) : PostScanEIDException(null) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.PinFailure

    override fun errorMessage(): String = message
  }

  data class Other(val originalMessage : String) : PostScanEIDException(originalMessage) {
    override val errorCode: WaaSErrorCodes
      get() = EIDErrorCodes.Other

    override fun errorMessage(): String = originalMessage
  }
}
