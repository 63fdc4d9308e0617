/*
 * Contract for a single sign-on session, covering a key exchange triggered by a request URL,
 * session setup by instance id, session-id signing and local cleanup.
 */
package com.belbero.waas.sso

import java.security.PrivateKey

interface SsoSessionManager {
    val ssoInstanceIdParamName: String

    suspend fun startSsoKeyExchangeIfNeeded(requestUrl: String)

    suspend fun initializeSsoSession(ssoInstanceId: String)

    fun getPrivateKeyFromStore(): PrivateKey?

    fun getSignedSessionId(sessionId: String, privateKey: PrivateKey?): String

    suspend fun removeSsoSessionLocalStorages()

    fun cancelKeyRotationJobIfNecessary()
}
