/*
 * Passes both service operations straight to ActivationCodeApi and returns its results unchanged;
 * confirmation first wraps the code in a ConfirmActivationCodeRequest.
 */
package com.belbero.waas.activationcode

import com.belbero.waas.utils.errorhandling.WaaSResult

internal class ActivationCodeServiceImpl(
    private val api: ActivationCodeApi,
) : ActivationCodeService {
    override suspend fun requestActivationCode(): WaaSResult<Unit> {
        return api.requestActivationCode()
    }

    override suspend fun confirmActivationCode(activationCode: String): WaaSResult<Unit> {
        return api.confirmActivationCode(ConfirmActivationCodeRequest(activationCode))
    }
}
