/*
 * Reads the client ID from secure storage under the client-ID key.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

class EIDClientIdRetrieverImpl(
    private val secureStorage: SecureStorage,
    private val secretValues: SecretValues,
) : EIDClientIdRetriever {

    override suspend fun getClientId(): String {
        // The !! throws NullPointerException when nothing is stored under the key, so
        // saveClientIdAndAusweisFingerprint must have run against the same storage first.
        return secureStorage.get(key = secretValues.clientIdKey())!!
    }

}
