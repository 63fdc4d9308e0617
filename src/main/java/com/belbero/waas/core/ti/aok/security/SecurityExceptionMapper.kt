/*
 * Maps the reason of a TakException to a WaaSSecurityException. Storage codes become Storage
 * errors and network codes become Network errors, each with its own SecurityErrorCodes.Tak value.
 * The two licence codes become the matching LicenseExpiry cases, and the remaining listed codes
 * become General errors with their own code. Any reason not listed falls through to General with
 * GeneralError, so the function always returns an exception and never throws one. The result is
 * meant to be thrown by the caller.
 */
package com.belbero.waas.core.ti.aok.security

import com.zalritor.tak.TakException
import com.zalritor.tak.TakReturnCode
import com.belbero.waas.security.errorhandling.SecurityErrorCodes
import com.belbero.waas.security.errorhandling.WaaSSecurityException

/**
 * Adding a new TakReturnCode needs no change here to compile, because the else branch covers it.
 * It is then reported only as GeneralError until a branch is added.
 */
fun TakException.asSecurityException(): WaaSSecurityException =
    when (reason) {
        TakReturnCode.STORAGE_DEVICE_MISMATCH -> WaaSSecurityException.Storage(
            SecurityErrorCodes.Tak.SecurityStorageMismatch
        )

        TakReturnCode.STORAGE_NOT_FOUND -> WaaSSecurityException.Storage(
            SecurityErrorCodes.Tak.SecurityStorageNotFound
        )

        TakReturnCode.STORAGE_KEY_NOT_FOUND -> WaaSSecurityException.Storage(
            SecurityErrorCodes.Tak.SecurityStorageKeyNotFound
        )

        TakReturnCode.NETWORK_TIMEOUT -> WaaSSecurityException.Network(
            SecurityErrorCodes.Tak.NetworkTimeout
        )

        TakReturnCode.NETWORK_ERROR -> WaaSSecurityException.Network(
            SecurityErrorCodes.Tak.NetworkError
        )

        // This code counts as a network error here, while SecurityCheckerImpl also treats it as
        // retryable during set-up.
        TakReturnCode.INVALID_SERVER_RESPONSE -> WaaSSecurityException.Network(
            SecurityErrorCodes.Tak.InvalidServerResponse
        )

        // The licence cases are referenced directly and carry no SecurityErrorCodes value, unlike
        // every other branch.
        TakReturnCode.LICENSE_EXPIRED -> WaaSSecurityException.LicenseExpiry.Expired
        TakReturnCode.LICENSE_ABOUT_TO_EXPIRE -> WaaSSecurityException.LicenseExpiry.AboutToExpired

        TakReturnCode.SECURITY_CERTIFICATE_ERROR -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.SecurityCertificateError
        )

        TakReturnCode.NOT_REGISTERED -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.NotRegistered
        )

        // In SecurityCheckerImpl this code is first retried during set-up, so it reaches this
        // mapping only if the retry also fails or it comes from reset.
        TakReturnCode.CLIENT_CERTIFICATE_EXPIRED -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.ClientCertificateExpired
        )

        TakReturnCode.DEVICE_NO_FINGERPRINT -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.DeviceHasNoFingerprint
        )

        TakReturnCode.DEVICE_UPDATE_FAILED -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.DeviceUpdateFailed
        )

        TakReturnCode.DEVICE_VALIDATION_FAILED -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.DeviceValidationFailed
        )

        TakReturnCode.NOT_INITIALIZED -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.NotInitialized
        )

        TakReturnCode.NOT_AVAILABLE -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.NotAvailable
        )

        // Codes below this branch, such as GENERAL_ERROR and ALREADY_REGISTERED, fall through to
        // the else branch and become General(GeneralError).
        TakReturnCode.INVALID_PARAMETER -> WaaSSecurityException.General(
            SecurityErrorCodes.Tak.InvalidParameter
        )

        else -> WaaSSecurityException.General(SecurityErrorCodes.Tak.GeneralError)
    }
