/*
 * Declares the write side: storing a new SSO session ID.
 */
package com.belbero.waas.storage

interface SsoSessionIdUpdater {
    suspend fun updateSsoSessionId(ssoSessionId: String)
}
