/*
 * Builds a tree of user error codes. Each leaf object passes a short suffix to its sealed parent,
 * and every parent adds its own prefix before passing the string up. The finished string reaches
 * WaaSErrorCodes beginning with USR. Nesting alone adds no prefix; only the superclass chain does.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.utils.errorhandling.WaaSErrorCodes

/**
 * Adds USR in front of whatever a subgroup passes up. For example, Settings.Cancelled sends SET001
 * here and ends as USRSET001.
 */
sealed class UserErrorCodes(code: String) : WaaSErrorCodes(buildString { append("USR"); append(code) }) {
    sealed class Settings(code: String) : UserErrorCodes(buildString { append("SET"); append(code) }) {
        object Cancelled: Settings("001")
    }

    sealed class TermsAndConditions(code: String) : UserErrorCodes(buildString { append("TC"); append(code) }) {
        // Extends UserErrorCodes directly rather than TermsAndConditions, so TC never enters the
        // chain and Revocation.Cancelled yields USRREV001.
        sealed class Revocation(code: String) : UserErrorCodes(buildString { append("REV"); append(code) }) {
            object Cancelled : Revocation("001")
        }
    }

    sealed class Account(code: String) : UserErrorCodes(buildString { append("ACC"); append(code) }) {

        // Passes through Account, so codes gain two prefixes: BLK001 becomes ACCBLK001, then
        // USRACCBLK001.
        sealed class Block(code: String) : Account(buildString { append("BLK"); append(code) }) {
            object Cancelled : Block("001")
        }

        sealed class Delete(code: String) : Account(buildString { append("DEL"); append(code) }) {
            object Cancelled : Delete("001")
        }

        // Shares the DEL prefix with Delete, so only the suffix keeps codes apart: AlreadyDeleted
        // is USRACCDEL002, while Delete.Cancelled is USRACCDEL001.
        sealed class DeletedAccount(code: String) : Account(buildString { append("DEL"); append(code) }) {
            object AlreadyDeleted : DeletedAccount("002")
        }
    }

    sealed class GuestIdentFlow(code: String) : UserErrorCodes(buildString { append("GUESTIDENT"); append(code) }) {
        object CanceledByUser : GuestIdentFlow("001")
    }

    sealed class IdentFlow(code: String) : UserErrorCodes(buildString { append("IDENTFC"); append(code) }) {
        object CanceledByUser : IdentFlow("001")
        object RestartByUser : IdentFlow("002")
    }

    sealed class Login(code: String) : UserErrorCodes(buildString { append("LOG"); append(code) }) {
        object EmailIsNotProvided : Login("001")
        object Cancelled : Login("002")
        // Extends UserErrorCodes, not Login, so its Cancelled code is USRCONS001 with no LOG in
        // it.
        sealed class ConsentFlow(code: String) : UserErrorCodes(buildString { append("CONS"); append(code) }) {
            object Cancelled : ConsentFlow("001")
        }
        sealed class Authentication(code: String) : Login(buildString { append("AUTH"); append(code) }) {
            // Climbs four levels: SEL001 becomes AUTHSEL001, then LOGAUTHSEL001, then
            // USRLOGAUTHSEL001.
            sealed class SelectOption(code: String) : Authentication(buildString { append("SEL"); append(code) }) {
                object Cancelled : SelectOption("001")
            }
        }
    }

    sealed class UserActivity(code: String) : UserErrorCodes(buildString { append("USRACT"); append(code) }) {
        object Cancelled : UserErrorCodes.UserActivity("001")
    }

    sealed class EmailVerification(code: String) : UserErrorCodes(buildString { append("VER"); append(code) }) {
        object Cancelled : EmailVerification("001")
    }

    sealed class Registration(code: String) : UserErrorCodes(buildString { append("REG"); append(code) }) {
        object IsCancelled : Registration("001")
    }

    sealed class ChangePinFlow(code: String) : UserErrorCodes(buildString { append("CPFC"); append(code) }) {
        object CanceledByUser : ChangePinFlow("001")
    }

    sealed class FurtherSettings(code: String) : UserErrorCodes(buildString { append("FSET"); append(code) }) {
        object Cancelled : FurtherSettings("001")
    }

    sealed class TwoFaProtectedCall(code: String) : UserErrorCodes(buildString { append("TFAPC"); append(code) }) {
        object UserDeactivated2FA : TwoFaProtectedCall("001")
    }

    // CON is one letter shorter than ConsentFlow's CONS, so ClientNotFound gives USRCON001 and
    // stays distinct from USRCONS001.
    sealed class ConsentManagement(code: String) : UserErrorCodes(buildString { append("CON"); append(code) }) {
        object ClientNotFound : ConsentManagement("001")
    }
}
