package com.belbero.waas.storage

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

/**
 * Handles the operations for accessing the authId of the User.
 */
interface AuthIdStorage : AuthIdProvider, AuthIdUpdater, AuthIdRemover {
    companion object {
        private var instance: AuthIdStorage? = null

        /**
         * Gets a `AuthIdStorage`.
         * @param secureStorage
         * @param secretValues
         * @return An `AuthIdStorage`
         */
        fun getInstance(secureStorage: SecureStorage, secretValues: SecretValues): AuthIdStorage =
            synchronized(this) {
                // Only the first call's secureStorage and secretValues are used; later calls
                // return that same instance whatever they pass.
                if (instance == null) {
                    instance = AuthIdStorageImpl(
                        secureStorage,
                        secretValues,
                    )
                }
                // Cannot be null here, because it was checked and set under the same lock.
                instance!!
            }
    }
}
