/*
 * Wraps the TAK library: registration state, identifier, OkHttp client setup, a root check that
 * may throw TakException, and protected-file reads.
 */
package com.belbero.waas.security

import com.zalritor.tak.TakException
import okhttp3.OkHttpClient

interface BelberoTAK {
    val isRegistered: Boolean
    fun configureOkHttpClient(builder: OkHttpClient.Builder): OkHttpClient.Builder
    val takIdentifier: String
    @Throws(TakException::class)
    fun isRooted(): Boolean
    fun readProtectedFile(fileName: String): ByteArray
}
