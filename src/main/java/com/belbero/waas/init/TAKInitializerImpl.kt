/*
 * Initializes by delegating to the security checker's setUp and returning its result unchanged.
 */
package com.belbero.waas.init

import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.utils.errorhandling.WaaSResult

internal class TAKInitializerImpl(private val securityChecker: SecurityChecker) : TAKInitializer {
    override suspend fun init(): WaaSResult<Unit> {
        return securityChecker.setUp()
    }
}
