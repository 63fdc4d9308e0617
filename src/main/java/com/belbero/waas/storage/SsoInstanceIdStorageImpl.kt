/*
 * Keeps the SSO instance ID in secure storage under the key that secretValues supplies, and passes
 * every read, write and removal through one mutex per instance.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import com.belbero.waas.utils.withReentrantLock

import kotlinx.coroutines.sync.Mutex

class SsoInstanceIdStorageImpl(
    private val secureStorage: SecureStorage,
    private val secretValues: SecretValues
) :
    SsoInstanceIdStorage {

    private val mutex = Mutex()

    override suspend fun getSsoInstanceId(): String? = mutex.withReentrantLock {
        // runCatching turns any failure of the storage read into null, so a failed read looks like
        // a missing ID; set and remove do not catch their errors.
        runCatching { secureStorage.get(secretValues.ssoInstanceIdKey()) }.getOrNull()
    }

    override suspend fun updateSsoInstanceId(ssoInstanceId: String) = mutex.withReentrantLock {
        secureStorage.set(secretValues.ssoInstanceIdKey(), ssoInstanceId)
    }

    override suspend fun removeSsoInstanceId() {
        mutex.withReentrantLock {
            secureStorage.remove(secretValues.ssoInstanceIdKey())
        }
    }

}
