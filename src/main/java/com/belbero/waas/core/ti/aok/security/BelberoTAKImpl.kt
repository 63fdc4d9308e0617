/*
 * Wraps one TAK object behind the BelberoTAK interface, handing root status, registration state,
 * identifier and protected-file reads straight to it. It also fits an OkHttp builder with a TLS
 * socket factory built on the same TAK and an interceptor that tags each request with the TAK
 * identifier. The companion keeps one shared wrapper, built on the first call to instance.
 */
package com.belbero.waas.core.ti.aok.security

import com.zalritor.tak.RootStatus
import com.zalritor.tak.TAK
import com.zalritor.tak.TakException
import com.zalritor.tak.tls.DefaultTakTlsConnectionFactory
import com.zalritor.tak.tls.TakSslSocketFactory
import com.zalritor.tak.tls.TakTrustManager
import com.belbero.waas.security.BelberoTAK

class BelberoTAKImpl(internal val tak: TAK) : BelberoTAK {

    companion object {
        /**
         * Guarded by synchronized(this) in instance, so two threads cannot both create a wrapper.
         */
        private var INSTANCE: BelberoTAK? = null
        /**
         * 2 * 60 * 1000 = 120000, passed to TakSslSocketFactory as its timeout value.
         */
        private const val TAK_TIMEOUT = 2 * 60 * 1000
        private const val HEADER_NAME_TAK_ID = "X-TAK-ID"

        /**
         * Only the first tak passed in is used; later calls return that same wrapper and ignore
         * their argument.
         */
        internal fun instance(tak: TAK): BelberoTAK = synchronized(this) {
            if (INSTANCE == null) {
                INSTANCE = BelberoTAKImpl(tak)
            }

            INSTANCE!!
        }
    }

    /**
     * Reading the root status can throw TakException.
     */
    @Throws(TakException::class)
    override fun isRooted(): Boolean = tak.getRootStatus() == RootStatus.ROOTED

    override val isRegistered: Boolean
        get() = tak.isRegistered()

    override val takIdentifier: String
        get() = tak.getTakIdentifier()

    /**
     * Changes the given builder and returns it.
     */
    override fun configureOkHttpClient(builder: okhttp3.OkHttpClient.Builder): okhttp3.OkHttpClient.Builder = builder
        .sslSocketFactory(
            TakSslSocketFactory(
                DefaultTakTlsConnectionFactory(tak),
                TAK_TIMEOUT
            ), TakTrustManager()
        ).addInterceptor { chain ->
            val takId = runCatching {
                // Runs for every request; if reading the identifier throws, takId is null and the
                // request is sent unchanged rather than failing.
                tak.getTakIdentifier()
            }.getOrNull()

            val newRequest = takId?.let {
                chain.request().newBuilder().addHeader(HEADER_NAME_TAK_ID, takId).build()
            } ?: chain.request()

            chain.proceed(newRequest)
        }

    override fun readProtectedFile(fileName: String): ByteArray =
        tak.getFileProtector().decrypt(fileName)
}
