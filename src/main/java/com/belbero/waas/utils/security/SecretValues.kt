package com.belbero.waas.utils.security

/**
 * Interface defining the keys for secret values used in token management and authentication processes.
 */
interface SecretValues {
    /**
     * Key for accessing the Reusable NFA token.
     * @return The key string.
     */
    fun reusableNfaTokenKey(): String

    /**
     * Key for accessing the SSO Instance ID.
     * @return The key string.
     */
    fun ssoInstanceIdKey(): String

    /**
     * Key for accessing the SSO Session ID.
     * @return The key string.
     */
    fun ssoSessionIdKey(): String

    /**
     * Key for accessing the Refresh token.
     * @return The key string.
     */
    fun refreshTokenKey(): String

    /**
     * Key for accessing the Auth ID.
     * @return The key string.
     */
    fun authIdKey(): String

    /**
     * Key for accessing the Access token.
     * @return The key string.
     */
    fun accessTokenKey(): String

    /**
     * Key for accessing the Ausweis Fingerprint.
     * @return The key string.
     */
    fun ausweisFingerprintKey(): String

    /**
     * Key for accessing the Client ID.
     * @return The key string.
     */
    fun clientIdKey(): String

    /**
     * The name of the storage, in which all of the key-values will be stored.
     * @return The storage name.
     */
    fun storageName(): String
}
