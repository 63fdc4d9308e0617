/*
 * Adapts BelberoTAK to SecureConnection by passing OkHttp client configuration straight to the
 * TAK.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.security.SecureConnection
import okhttp3.OkHttpClient

class SecureConnectionImpl(private val tak: BelberoTAK) : SecureConnection {

    override fun configureOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return tak.configureOkHttpClient(builder)
    }
}
