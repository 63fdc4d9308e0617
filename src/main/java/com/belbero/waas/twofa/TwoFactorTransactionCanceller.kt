/*
 * Cancels a two-factor transaction through TwoFactorApi, either by transaction id alone or
 * together with the user's identity.
 */
package com.belbero.waas.twofa

import com.belbero.waas.twofa.service.CancelTwoFaTransactionRequestDTO
import com.belbero.waas.twofa.service.TwoFactorApi
import com.belbero.waas.utils.errorhandling.WaaSResult

/** Cancels two-factor transactions via the backend */
internal class TwoFactorTransactionCanceller(
    private val twoFactorApi: TwoFactorApi
) {
    suspend fun execute(transactionId: String): WaaSResult<Unit> = twoFactorApi.cancelTransaction(transactionId)

    /**
     * The identity picks the endpoint: an AuthId sets authId in the request and an Email sets
     * email, leaving the other field at the DTO default.
     */
    suspend fun execute(identity: UserIdentity, transactionId: String): WaaSResult<Unit> =
        when (identity) {
            is UserIdentity.AuthId -> {
                twoFactorApi.cancelTransactionWithAuthId(CancelTwoFaTransactionRequestDTO(transactionId, authId = identity.value))
            }
            is UserIdentity.Email -> {
                twoFactorApi.cancelTransactionWithEmail(CancelTwoFaTransactionRequestDTO(transactionId, email = identity.value))
            }
        }
}
