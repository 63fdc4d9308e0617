/*
 * Lazily creates one process-wide TakBuilder that exposes the TAK-backed connection, checker,
 * storage and identifier.
 */
package com.belbero.waas.security

import android.content.Context
import com.belbero.waas.utils.security.SecureConnection
import com.belbero.waas.utils.security.SecureIdentifier
import com.belbero.waas.utils.security.SecureStorage

interface TakBuilder {
    companion object {
        private var INSTANCE: TakBuilder? = null
        /**
         * Synchronized on the companion, so only the first call's license, panel and context are
         * used; later calls ignore their arguments and return that same builder.
         */
        fun instance(takLicense: TakLicense, panel: SecurityChecker.Panel, context: Context): TakBuilder {
            synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = TakBuilderImpl(takLicense, panel, context)
                }
                return INSTANCE!!
            }
        }
    }
    val secureConnection: SecureConnection
    val securityChecker: SecurityChecker
    val secureStorage: SecureStorage
    val secureIdentifier: SecureIdentifier
}
