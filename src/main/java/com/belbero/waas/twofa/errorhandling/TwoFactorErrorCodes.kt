/*
 * Builds two-factor error codes from nested sealed classes, where each constructor adds its prefix
 * before passing the string up to WaaSErrorCodes. Each object supplies only its numeric suffix,
 * and its full code is read from the outside in.
 */
package com.belbero.waas.twofa.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

sealed class TwoFactorErrorCodes(code: String) : WaaSErrorCodes("TFA$code") {

    /**
     * For example, TimedOut yields "TFA" + "EN" + "001" = "TFAEN001".
     */
    sealed class Enrollment(code: String) : TwoFactorErrorCodes("EN$code") {
        object TimedOut : Enrollment("001")
        object Failed : Enrollment("002")
        object Cancelled : Enrollment("003")
        object DeactivationException : Enrollment("004")
    }

    /**
     * The group prefix repeats the outer letters, so Failed yields "TFATFACONF003".
     */
    sealed class TwoFaConfirmation(code: String) : TwoFactorErrorCodes("TFACONF$code") {
        object Cancelled : TwoFaConfirmation("001")
        object DeactivationStartedByUser : TwoFaConfirmation("002")
        object Failed : TwoFaConfirmation("003")
    }

    /**
     * Suffixes do not follow declaration order: Failed is "TFACP001" and Cancelled is "TFACP002".
     */
    sealed class ChangePin(code: String) : TwoFactorErrorCodes("CP$code") {
        object Cancelled : ChangePin("002")
        object Failed : ChangePin("001")
    }

    sealed class SwitchDevice(code: String) : TwoFactorErrorCodes("SD$code") {
        object Canceled : SwitchDevice("002")
        object EnrollmentFailed : SwitchDevice("003")
        object Failed : SwitchDevice("001")
    }

    sealed class ChangeBiometricSettings(code: String) : TwoFactorErrorCodes("BIO$code") {
        object Failed : ChangeBiometricSettings("002")
        object Cancelled : ChangeBiometricSettings("001")
    }
}
