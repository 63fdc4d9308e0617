/*
 * Declares the write side: storing a new SSO instance ID.
 */
package com.belbero.waas.storage

interface SsoInstanceIdUpdater {
    suspend fun updateSsoInstanceId(ssoInstanceId: String)
}
