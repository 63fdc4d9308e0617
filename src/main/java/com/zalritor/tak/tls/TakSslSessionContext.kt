package com.zalritor.tak.tls

import java.util.Enumeration
import java.util.Vector
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSessionContext

class TakSslSessionContext(private val takSslSession: TakSslSession) : SSLSessionContext {
    /**
     * Every id, including null, resolves to the one wrapped session.
     */
    override fun getSession(sessionId: ByteArray?): SSLSession {
        return takSslSession
    }

    override fun getIds(): Enumeration<ByteArray> {
        // XXX I wondered if we actually need to keep a registry
        //     here of available sessions.
        return Vector<ByteArray>(setOf()).elements()
    }

    /**
     * The cache size and timeout setters are ignored, and the getters return fixed values.
     */
    override fun setSessionCacheSize(size: Int) {

    }

    override fun getSessionCacheSize(): Int {
        return 0
    }

    override fun setSessionTimeout(seconds: Int) {

    }

    override fun getSessionTimeout(): Int {
        return 30000
    }
}
