/*
 * Provides one shared TokenStorage that combines reading, updating and deleting the token, built
 * as TokenStorageImpl on the first call.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

interface TokenStorage : TokenProvider, TokenUpdater, TokenCleaner {
    companion object {
        private var instance: TokenStorage? = null
        fun getInstance(secureStorage: SecureStorage, secretValues: SecretValues): TokenStorage {
            // Locking the companion means the instance is created at most once; the secureStorage
            // and secretValues passed in later calls are ignored.
            synchronized(this) {
                if (instance == null) {
                    instance = TokenStorageImpl(secureStorage, secretValues)
                }
                return instance!!
            }
        }
    }
}
