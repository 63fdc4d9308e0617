/*
 * Defines the two-factor error hierarchy. One sealed root holds a sealed group for each flow:
 * enrollment, confirmation, device switch, PIN change and biometric settings. Each leaf pairs an
 * error code from TwoFactorErrorCodes with user-facing text. Some groups give one title to all
 * their leaves, and in others each leaf sets its own.
 */
package com.belbero.waas.twofa.errorhandling

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

/**
 * Every subtype is declared inside this sealed class, so a when over it can list each case without
 * an else branch.
 */
sealed class TwoFactorException : WaaSException() {
    /**
     * Every leaf inherits this default unless it overrides it. Only Enrollment.Cancelled,
     * DeactivationException and TwoFaConfirmation.Cancelled switch to USER_ERROR.
     */
    override val errorClass = ErrorClass.TECHNICAL_ERROR

    sealed class TwoFactorEnrollment : TwoFactorException() {
        /**
         * This is a plain class rather than a data class, so two instances compare by identity
         * even when they hold the same cause. The cause is null when no underlying throwable is
         * passed.
         */
        class Failed(override val cause: Throwable? = null) : TwoFactorEnrollment() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.Enrollment.Failed
            override fun errorMessage() = "2FA enrollment failed"
        }

        /**
         * This is a singleton object, so it carries no cause. In this group, only Failed takes a
         * throwable.
         */
        object Cancelled : TwoFactorEnrollment() {
            override val errorClass = ErrorClass.USER_ERROR
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.Enrollment.Cancelled
            override fun errorMessage(): String = "2FA Enrollment is cancelled"
        }

        object TimedOut : TwoFactorEnrollment() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.Enrollment.TimedOut
            override fun errorMessage() = "2FA Enrollment is timed out"
        }

        object DeactivationException : TwoFactorEnrollment() {
            override val errorClass = ErrorClass.USER_ERROR
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.Enrollment.DeactivationException
            override fun errorMessage(): String = "Two factor deactivation success Activity exits with an error"
        }

        /**
         * All four enrollment leaves share this title, since none of them overrides it.
         */
        override fun errorTitle(): String = "2FA Failure"
    }

    /**
     * This group has no title of its own, so each leaf supplies its own errorTitle.
     */
    sealed class TwoFaConfirmation : TwoFactorException() {
        object Cancelled : TwoFaConfirmation() {
            override val errorClass = ErrorClass.USER_ERROR
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.TwoFaConfirmation.Cancelled
            override fun errorTitle(): String = "2FA Confirmation is Cancelled"
            override fun errorMessage(): String = "2FA Confirmation is Cancelled by User"
        }

        /**
         * As a data class, its equality and hashCode depend on cause, so two Failed values are
         * equal only when their causes are equal.
         */
        data class Failed(override val cause: Throwable? = null) : TwoFaConfirmation() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.TwoFaConfirmation.Failed
            override fun errorTitle(): String = "2FA Confirmation is Failed"
            override fun errorMessage(): String = "2FA Confirmation is Failed"
        }

        /**
         * Its message describes a deactivation that the user started, yet it keeps the default
         * TECHNICAL_ERROR class.
         */
        object DeactivationStartedByUser : TwoFaConfirmation() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.TwoFaConfirmation.DeactivationStartedByUser
            override fun errorTitle(): String = "2FA Deactivation Started"
            override fun errorMessage(): String = "User decided to deactivate 2FA and proper email is sent to initiate deactivation"
        }
    }

    sealed class SwitchDevice : TwoFactorException() {
        object Cancelled : SwitchDevice() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.SwitchDevice.Canceled
            override fun errorMessage() = "Switching Secure 2FA device is Cancelled"
        }

        /**
         * As a data class, its equality follows cause, unlike the singleton Cancelled beside it.
         */
        data class Failed(override val cause: Throwable? = null) : SwitchDevice() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.SwitchDevice.Failed
            override fun errorMessage() = "Switching Secure 2FA device is Failed"
        }

        /**
         * It shares its message with Failed, so callers must compare errorCode or type to tell the
         * two apart.
         */
        data class EnrollmentFailed(override val cause: Throwable? = null) : SwitchDevice() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.SwitchDevice.EnrollmentFailed
            override fun errorMessage() = "Switching Secure 2FA device is Failed"
        }

        /**
         * All three device-switch leaves share this title.
         */
        override fun errorTitle() = "Switch Secure Device Failure"
    }

    /**
     * Both leaves keep the default TECHNICAL_ERROR class, including Cancelled, whose message
     * attributes the cancellation to the user.
     */
    sealed class ChangePin : TwoFactorException() {
        data class Failed(override val cause: Throwable? = null) : ChangePin() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.ChangePin.Failed
            override fun errorMessage(): String = "Changing 2FA pin failed."
        }

        object Cancelled : ChangePin() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.ChangePin.Cancelled
            override fun errorMessage(): String = "Changing 2FA pin is cancelled by user."
        }

        override fun errorTitle() = "Change Pin Failure"
    }

    /**
     * Each leaf sets the same title itself, so the two differ only in errorCode and message.
     */
    sealed class ChangeBiometricSettings : TwoFactorException() {
        object Failed : ChangeBiometricSettings() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.ChangeBiometricSettings.Failed
            override fun errorTitle(): String = "Biometric Settings"
            override fun errorMessage(): String = "Change Failed"
        }

        object Cancelled : ChangeBiometricSettings() {
            override val errorCode: WaaSErrorCodes = TwoFactorErrorCodes.ChangeBiometricSettings.Cancelled
            override fun errorTitle(): String = "Biometric Settings"
            override fun errorMessage(): String = "Change Cancelled by User"
        }
    }
}
