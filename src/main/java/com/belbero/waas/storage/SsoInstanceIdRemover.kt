/*
 * Contract for removing the SSO instance id.
 */
package com.belbero.waas.storage

fun interface SsoInstanceIdRemover {
    suspend fun removeSsoInstanceId()
}
