/*
 * Keeps access, refresh and reusable NFA tokens in secure storage under keys taken from
 * SecretValues. The suspend members run their storage calls inside one shared mutex. Reads turn
 * any storage failure into null, while access and refresh writes pass failures on to the caller.
 */
package com.belbero.waas.storage

import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage
import com.belbero.waas.utils.withReentrantLock
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

internal class TokenStorageImpl(
  private val secureStorage: SecureStorage,
  private val secretValues: SecretValues,
) : TokenStorage {

  /**
   * Held around every suspend member, so their storage calls run one at a time.
   */
  private val mutex = Mutex()

  override suspend fun getAccessToken(): String? =
    mutex.withReentrantLock {
      // A failing get and an absent token both give null here.
      runCatching { secureStorage.get(secretValues.accessTokenKey()) }.getOrNull()
    }

  override suspend fun getRefreshToken(): String? =
    mutex.withReentrantLock {
      runCatching { secureStorage.get(secretValues.refreshTokenKey()) }.getOrNull()
    }

  override suspend fun getReusableNfaToken(): String? =
    mutex.withReentrantLock {
      runCatching { secureStorage.get(secretValues.reusableNfaTokenKey()) }.getOrNull()
    }

  // Blocking write without the mutex; failures are ignored.
  override fun updateNfaReusableToken(token: String) {
    runBlocking { runCatching { secureStorage.set(secretValues.reusableNfaTokenKey(), token) }.getOrNull() }
  }

  override suspend fun updateAccessToken(token: String) {
    // Unlike the reads, a failing set is not caught.
    mutex.withReentrantLock { secureStorage.set(secretValues.accessTokenKey(), token) }
  }

  override suspend fun updateRefreshToken(token: String) {
    mutex.withReentrantLock { secureStorage.set(secretValues.refreshTokenKey(), token) }
  }

  /**
   * Only the access token is removed; the refresh and reusable NFA tokens stay stored.
   */
  override suspend fun deleteToken(): WaaSResult<Any> =
    mutex.withReentrantLock { secureStorage.remove(secretValues.accessTokenKey()) }
}
