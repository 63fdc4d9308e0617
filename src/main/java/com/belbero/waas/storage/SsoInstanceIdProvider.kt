/*
 * Contract for reading the SSO instance id, which may be null.
 */
package com.belbero.waas.storage

fun interface SsoInstanceIdProvider {
    suspend fun getSsoInstanceId(): String?
}
