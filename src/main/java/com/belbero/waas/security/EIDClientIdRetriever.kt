/*
 * Supplies the eID client ID; newInstance always pairs the given storage with the shared
 * SecretValuesImpl keys, the same keys SecretValueSaverImpl writes under when TakBuilderImpl
 * builds it.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.security.SecureStorage

/**
 * Retrieves the client ID from secure storage.
 */
interface EIDClientIdRetriever {

    suspend fun getClientId(): String

    companion object {

        fun newInstance(secureStorage: SecureStorage): EIDClientIdRetriever {
            return EIDClientIdRetrieverImpl(
                secureStorage = secureStorage,
                secretValues = SecretValuesImpl,
            )
        }

    }

}
