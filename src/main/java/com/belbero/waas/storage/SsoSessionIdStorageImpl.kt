/*
 * Keeps the SSO session ID in secure storage under the key that secretValues supplies, and passes
 * every read, write and removal through one mutex per instance.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import com.belbero.waas.utils.withReentrantLock

import kotlinx.coroutines.sync.Mutex

class SsoSessionIdStorageImpl(private val secureStorage: SecureStorage, private val secretValues: SecretValues) :
    SsoSessionIdStorage {

    private val mutex = Mutex()

    override suspend fun getSsoSessionId(): String? = mutex.withReentrantLock {
        // runCatching turns any failure of the storage read into null, so a failed read looks like
        // a missing ID; set and remove do not catch their errors.
        runCatching { secureStorage.get(secretValues.ssoSessionIdKey()) }.getOrNull()
    }

    override suspend fun updateSsoSessionId(ssoSessionId: String) = mutex.withReentrantLock {
        secureStorage.set(secretValues.ssoSessionIdKey(), ssoSessionId)
    }

    override suspend fun removeSsoSessionId() {
        mutex.withReentrantLock {
            secureStorage.remove(secretValues.ssoSessionIdKey())
        }
    }

}
