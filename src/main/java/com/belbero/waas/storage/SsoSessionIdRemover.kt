/*
 * Declares removal of the stored SSO session ID.
 */
package com.belbero.waas.storage

interface SsoSessionIdRemover {
    suspend fun removeSsoSessionId()
}
