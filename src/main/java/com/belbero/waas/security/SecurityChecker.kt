/*
 * Defines the security checker contract, with root detection, setup and reset each returning a
 * WaaSResult, plus Panel flags that choose staging versus production and turn root detection on or
 * off.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.errorhandling.WaaSResult

interface SecurityChecker {

    interface Panel {
        val isStagingEnvironment: Boolean
        val enableRootDetection: Boolean

        /**
         * Both flags are true, so Default selects the staging configuration.
         */
        object Default : Panel {
            override val isStagingEnvironment: Boolean
                get() = true

            override val enableRootDetection: Boolean
                get() = true
        }
    }

    enum class Result {
        LICENSE_IS_ABOUT_EXPIRE,
        REGISTERED,
    }

    suspend fun isDeviceRooted(): WaaSResult<Boolean>

    suspend fun setUp(): WaaSResult<Unit>

    suspend fun reset(): WaaSResult<Unit>

}
