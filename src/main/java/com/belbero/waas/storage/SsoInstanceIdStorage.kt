/*
 * Provides one shared SSO instance ID store that combines the read, update and remove roles, and
 * creates it on the first request.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

interface SsoInstanceIdStorage : SsoInstanceIdProvider, SsoInstanceIdUpdater, SsoInstanceIdRemover {
    companion object {
        private var instance: SsoInstanceIdStorage? = null
        fun getInstance(secureStorage: SecureStorage, secretValues: SecretValues): SsoInstanceIdStorage {
            // Locking the companion means only one instance is ever built, even across threads;
            // later calls ignore their arguments and return the first instance.
            synchronized(this) {
                if (instance == null) {
                    instance = SsoInstanceIdStorageImpl(secureStorage, secretValues)
                }
                return instance!!
            }
        }
    }
}
