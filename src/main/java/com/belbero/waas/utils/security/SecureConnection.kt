package com.belbero.waas.utils.security

import okhttp3.OkHttpClient

/**
 * Interface for configuring secure connections.
 *
 * An implementation can be given to further customize how exactly the SecureConnections
 * are established in the SDK. e.g. increase the security by activating Certificate Pinning
 */
interface SecureConnection {
    /**
     * Configures the provided [OkHttpClient.Builder] instance with secure connection settings.
     *
     * @param builder The [OkHttpClient.Builder] instance to configure.
     * @return The configured [OkHttpClient.Builder] instance.
     */
    fun configureOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder
}
