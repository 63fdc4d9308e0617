/*
 * Defines the authentication failures, all of class API_ERROR, each tied to its AuthErrorCodes
 * entry. SpRedirect carries the code and description read from a redirect URL, giving the title
 * "SP_REDIRECT <code>" and the description as message. UnhandledStatusException reports an account
 * status that no branch handled. A null status appears as "null" in its message.
 */
package com.belbero.waas.errorhandling

import com.belbero.waas.account.AccountStatus
import com.belbero.waas.utils.errorhandling.ErrorClass
import com.belbero.waas.utils.errorhandling.WaaSErrorCodes
import com.belbero.waas.utils.errorhandling.WaaSException

sealed class AuthException : WaaSException() {

    override val errorClass: ErrorClass
        get() = ErrorClass.API_ERROR

    internal data class SpRedirect(val code: String, val desc: String) : AuthException() {
        override val errorCode: WaaSErrorCodes
            get() = AuthErrorCodes.SpRedirect

        override fun errorTitle(): String {
            return "SP_REDIRECT $code"
        }

        override fun errorMessage(): String {
            return desc
        }
    }

    internal data class UnhandledStatusException(val status: AccountStatus?) : AuthException() {
        override val errorCode: WaaSErrorCodes
            get() = AuthErrorCodes.UnhandledStatus

        override fun errorTitle(): String {
            return "Auth failure"
        }

        override fun errorMessage(): String {
            return "Unknown case $status: Could not handle it."
        }
    }

}
