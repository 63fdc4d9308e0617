package com.zalritor.tak.tls

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Trust manager handed to OkHttp together with [TakSslSocketFactory]. The server is verified by
 * the T.A.K layer during its own handshake, so nothing is checked again here.
 */
class TakTrustManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return emptyArray()
    }
}
