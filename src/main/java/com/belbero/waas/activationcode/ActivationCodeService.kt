/*
 * Suspending operations that request an activation code and confirm one, each returning a
 * payload-free WaaSResult.
 */
package com.belbero.waas.activationcode

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface ActivationCodeService {
    suspend fun requestActivationCode(): WaaSResult<Unit>

    suspend fun confirmActivationCode(activationCode: String): WaaSResult<Unit>
}
