/*
 * Provides one shared SSO session ID store that combines the read, update and remove roles, and
 * creates it on the first request.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

interface SsoSessionIdStorage : SsoSessionIdProvider, SsoSessionIdUpdater, SsoSessionIdRemover {
    companion object {
        private var instance: SsoSessionIdStorage? = null
        fun getInstance(secureStorage: SecureStorage, secretValues: SecretValues): SsoSessionIdStorage {
            // Locking the companion means only one instance is ever built, even across threads;
            // later calls ignore their arguments and return the first instance.
            synchronized(this) {
                if (instance == null) {
                    instance = SsoSessionIdStorageImpl(secureStorage, secretValues)
                }
                return instance!!
            }
        }
    }
}
