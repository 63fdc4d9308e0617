/*
 * Declares the read side for the SSO session ID, which may be null.
 */
package com.belbero.waas.storage

interface SsoSessionIdProvider {
    suspend fun getSsoSessionId(): String?
}
