/*
 * Registration failure codes: an existing account, mismatched account data, or an incorrect email.
 */
package com.belbero.waas.service.requesthandlers.auth

internal enum class RegistrationErrorCode {
    WAAS_URE_001_ACCOUNT_ALREADY_EXISTS,
    WAAS_URE_002_ACCOUNT_DATA_MISMATCH,
    WAAS_URE_003_INCORRECT_EMAIL
}
