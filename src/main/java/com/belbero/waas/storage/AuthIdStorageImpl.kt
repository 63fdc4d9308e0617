package com.belbero.waas.storage

import com.belbero.waas.utils.withReentrantLock
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import kotlinx.coroutines.sync.Mutex

/**
 * Implementation of the `AuthIdStorage` with `SecureStorage`.
 * @property secureStorage `SecureStorage` for securely storing the `authId`
 * @property secretValues `SecretValues` used for secure storage
 */
class AuthIdStorageImpl(
    private val secureStorage: SecureStorage,
    private val secretValues: SecretValues,
) : AuthIdStorage {
    /**
     * One mutex per instance serialises reads, updates and removals of the authId.
     */
    private val mutex = Mutex()

    override suspend fun getAuthId(): String? = mutex.withReentrantLock {
        // Any failure in reading the stored value or casting it yields null, which matches the
        // provider contract of null for missing or unreadable.
        runCatching { secureStorage.get(secretValues.authIdKey()) as String? }.getOrNull()
    }

    override suspend fun updateAuthId(token: String) = mutex.withReentrantLock {
        secureStorage.set(secretValues.authIdKey(), token)
    }

    override suspend fun removeAuthId() {
        mutex.withReentrantLock {
            secureStorage.remove(secretValues.authIdKey())
        }
    }
}
