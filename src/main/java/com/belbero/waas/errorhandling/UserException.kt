/*
 * Models the failures a user causes as one sealed hierarchy of exceptions under WaaSException,
 * grouped by the flow in which they arise. The root fixes the error class and default title for
 * every member. Each leaf adds only a code from UserErrorCodes and a message, so handlers can
 * match on a whole flow group or on one case. All leaves but ClientNotFound are singleton objects
 * that carry no data.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

/**
 * Being sealed, all subtypes live in this file, so a when over UserException or any nested group
 * needs no else branch once every case is listed.
 */
sealed class UserException : WaaSException() {

    /**
     * Inherited by every subtype and overridden by none, so each of these exceptions reports
     * USER_ERROR.
     */
    override val errorClass = ErrorClass.USER_ERROR
    /**
     * Default title for every case except AccountDeleted.UserAccountDeleted, which supplies its
     * own.
     */
    override fun errorTitle() = "User Failure"

    sealed class GuestIdentFlow : UserException() {

        /**
         * Takes its code from the IdentFlow group, so it reports the same errorCode as
         * IdentFlow.CanceledByUser; only the type and the message set the guest flow apart.
         */
        object CanceledByUser : GuestIdentFlow() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.IdentFlow.CanceledByUser
            override fun errorMessage() = "User has canceled the guest ident flow"
        }
    }

    sealed class EmailVerification : UserException() {

        object Cancelled : EmailVerification() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.EmailVerification.Cancelled
            override fun errorMessage() = "User has cancelled e-mail verification"
        }

    }

    sealed class ConsentManagement : UserException() {

        /**
         * A data class, so two instances with the same id are equal and the id shows in toString.
         * The message embeds the id, e.g. id "abc" gives "Client name not found for client id
         * abc".
         */
        data class ClientNotFound(val id: String) : ConsentManagement() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.ConsentManagement.ClientNotFound
            override fun errorMessage() = "Client name not found for client id $id"
        }
    }


    sealed class IdentFlow : UserException() {

        object CanceledByUser : IdentFlow() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.IdentFlow.CanceledByUser
            override fun errorMessage() = "User has canceled the ident flow"
        }

        object RestartByUser : IdentFlow() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.IdentFlow.RestartByUser
            override fun errorMessage() = "User has restarted the ident flow"
        }
    }

    sealed class ChangePinFlow : UserException() {

        object CanceledByUser : ChangePinFlow() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.ChangePinFlow.CanceledByUser
            override fun errorMessage() = "User has canceled the change pin flow"
        }

    }

    sealed class Login : UserException() {
        /**
         * Sits directly under Login rather than under Authentication, so matching on
         * Login.Authentication does not catch it while matching on Login does.
         */
        object EmailIsNotProvided : Login() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.Login.EmailIsNotProvided
            override fun errorMessage() = "User has not provided the email"
        }

        sealed class Authentication : Login() {

            sealed class SelectOption : Authentication() {

                object Cancelled : SelectOption() {
                    override val errorCode: WaaSErrorCodes = UserErrorCodes.Login.Authentication.SelectOption.Cancelled
                    override fun errorMessage() = "User refused to select authentication option."
                }
            }

        }

    }

    sealed class UserCancelledConsentException : UserException() {

        object Cancelled : UserCancelledConsentException() {
            /**
             * Its code comes from the Login.ConsentFlow group although the type sits outside
             * Login, so a when on Login never sees it even though its code is a login one.
             */
            override val errorCode: WaaSErrorCodes = UserErrorCodes.Login.ConsentFlow.Cancelled
            override fun errorMessage() = "User cancelled consent flow"
        }
    }

    sealed class UserActivity : UserException() {
        object Cancelled : UserActivity() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.UserActivity.Cancelled
            override fun errorMessage() = "User has cancelled User Activity"
        }
    }

    sealed class Registration : UserException() {
        object Cancelled : Registration() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.Registration.IsCancelled
            override fun errorMessage() = "User has cancelled the registration"
        }
    }

    sealed class UserCancelledFurtherSettingsException : UserException() {
        object Cancelled : UserCancelledFurtherSettingsException() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.FurtherSettings.Cancelled

            override fun errorMessage() = "User cancelled further settings"
        }
    }

    sealed class Account : UserException() {
        sealed class Delete : Account() {
            /**
             * Delete and Block both derive from Account, so matching on Account catches both
             * cancellations; AccountDeleted is a separate group and is not caught that way.
             */
            object Cancelled : Delete() {
                override val errorCode: WaaSErrorCodes = UserErrorCodes.Account.Delete.Cancelled
                override fun errorMessage() = "User has cancelled Account Deletion"
            }
        }

        sealed class Block : Account() {
            object Cancelled : Block() {
                override val errorCode: WaaSErrorCodes = UserErrorCodes.Account.Block.Cancelled
                override fun errorMessage() = "User has cancelled Account Blocking"
            }
        }
    }

    sealed class Settings : UserException() {
        object Cancelled : Settings() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.Settings.Cancelled

            override fun errorMessage() = "User has cancelled Settings"
        }
    }

    sealed class AccountDeleted : UserException() {
        object UserAccountDeleted : AccountDeleted() {
            /**
             * The code expression spans two lines and resolves to
             * UserErrorCodes.Account.DeletedAccount.AlreadyDeleted.
             */
            override val errorCode: WaaSErrorCodes = UserErrorCodes.Account
                .DeletedAccount.AlreadyDeleted

            /**
             * The only override of the root title, so this case shows "Account deleted" instead of
             * "User Failure".
             */
            override fun errorTitle() = "Account deleted"
            override fun errorMessage() = "User account has been deleted"
        }
    }

    sealed class TermsAndConditions : UserException() {
        // Revocation derives from UserException directly, not from TermsAndConditions
        sealed class Revocation : UserException() {
            /**
             * Since its parent is UserException, handlers reach this object by matching on
             * Revocation or on UserException, not through a branch for TermsAndConditions.
             */
            object Cancelled : Revocation() {
                override val errorCode: WaaSErrorCodes = UserErrorCodes.TermsAndConditions.Revocation.Cancelled
                override fun errorMessage() = "User has cancelled the revocation"
            }
        }

    }

    sealed class TwoFaProtectedCall : UserException() {
        /**
         * Its message reports that 2FA is deactivated rather than that a flow was cancelled, and
         * it is the only case under TwoFaProtectedCall.
         */
        object UserDeactivated2FA : TwoFaProtectedCall() {
            override val errorCode: WaaSErrorCodes = UserErrorCodes.TwoFaProtectedCall.UserDeactivated2FA
            override fun errorMessage() = "User has deactivated 2FA"
        }
    }
}
