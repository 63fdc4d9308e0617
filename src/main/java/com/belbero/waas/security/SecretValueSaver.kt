/*
 * Loads the client ID and Ausweis fingerprint into secure storage.
 */
package com.belbero.waas.security

interface SecretValueSaver {
    suspend fun saveClientIdAndAusweisFingerprint()
}
