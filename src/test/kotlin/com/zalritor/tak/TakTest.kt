package com.zalritor.tak

import android.content.Context
import android.content.ContextWrapper
import com.belbero.waas.core.ti.aok.security.asSecurityException
import com.belbero.waas.security.errorhandling.WaaSSecurityException
import com.zalritor.tak.tls.DefaultTakTlsConnection
import com.zalritor.tak.tls.TakSslSocket
import java.io.File
import java.net.InetAddress
import java.security.KeyFactory
import java.security.KeyStore
import java.security.Signature
import java.security.cert.X509Certificate
import java.security.spec.X509EncodedKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The T.A.K stand-in refuses every licence, so no TAK object can be built. Each job behind that
 * check starts from what the TAK builds after a successful start (SecureStorage, FileProtector,
 * TlsConnection, each with its own NativeProxy) or from the NativeProxy calls that Controller
 * makes. The stand-in keeps the working path initialize was given, as Controller passes it.
 */
@RunWith(RobolectricTestRunner::class)
class TakTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val nativeProxy = NativeProxy()

    @Before
    fun initialize() {
        val result = nativeProxy.initialize(ContextWrapper(context), context.filesDir.absolutePath, LICENSE, null)
        assertEquals(TakReturnCode.LICENSE_EXPIRED.value, result)
    }

    @Test
    fun licenceIsRefused() {
        val e = assertThrows(TakException::class.java) { TAK(context, LICENSE) }
        assertEquals(TakReturnCode.LICENSE_EXPIRED, e.reason)
        assertSame(WaaSSecurityException.LicenseExpiry.Expired, e.asSecurityException())
    }

    @Test
    fun secureStorageWritesReadsAndDeletes() {
        SecureStorage("accounts", NativeProxy()).write("token", "abc")
        // A second SecureStorage of the same name opens the existing one.
        val storage = SecureStorage("accounts", NativeProxy())
        assertEquals("abc", storage.readString("token"))
        storage.deleteEntry("token")
        assertEquals("none", storage.readString("token", "none"))
        val e = assertThrows(TakException::class.java) { storage.readString("token") }
        assertEquals(TakReturnCode.STORAGE_KEY_NOT_FOUND, e.reason)
    }

    @Test
    fun encryptThenDecrypt() {
        assertEquals(TakReturnCode.SUCCESS.value, nativeProxy.keyGenerator("data", KeyAlgorithm.AES_256))
        val iv = NativeResponseMapper.map<ByteArray> { nativeProxy.generateRandom(12) }
        val output = NativeResponseMapper.map<EncryptionOutput> {
            nativeProxy.encrypt("data", EncryptionAlgorithm.AES_GCM, PaddingType.NONE, "secret".toByteArray(), iv)
        }
        val clear = NativeResponseMapper.map<ByteArray> {
            nativeProxy.decrypt("data", EncryptionAlgorithm.AES_GCM, PaddingType.NONE, output)
        }
        assertEquals("secret", String(clear))
    }

    @Test
    fun signatureVerifiesWithThePublicKey() {
        assertEquals(TakReturnCode.SUCCESS.value, nativeProxy.keyGenerator("signing", KeyAlgorithm.EC_SECP256R1))
        val data = "message".toByteArray()
        val digest = NativeResponseMapper.map<ByteArray> { nativeProxy.hash(HashType.SHA256, data) }
        val signature = NativeResponseMapper.map<ByteArray> {
            nativeProxy.sign("signing", SignatureAlgorithm.ECDSA, HashType.SHA256, digest)
        }
        val publicKey = NativeResponseMapper.map<ByteArray> { nativeProxy.getPublicKey("signing", PublicKeyFormat.PLAIN_TEXT) }
        val verifier = Signature.getInstance("SHA256withECDSA")
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey)))
        verifier.update(data)
        assertTrue(verifier.verify(signature))
    }

    @Test
    fun protectedFileIsDecrypted() {
        val fileProtector = FileProtector(context, NativeProxy())
        File(context.filesDir, "config").writeBytes(fileProtector.encrypt("client\nfingerprint".toByteArray()))
        assertEquals("client\nfingerprint", String(fileProtector.decrypt("config")))
    }

    @Test
    fun tlsRoundTripToLocalServer() {
        val keyStore = File(javaClass.getResource("/tak/localhost.p12")!!.toURI())
        // The stand-in trusts what the JDK's trust store setting names.
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, PASSWORD.toCharArray()) } }, PASSWORD.toCharArray())
        }
        val server = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
            .serverSocketFactory.createServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val echo = thread {
            server.accept().use { client -> client.getOutputStream().write(client.getInputStream().readNBytes(4)) }
        }

        val socket = TakSslSocket(DefaultTakTlsConnection(TlsConnection("127.0.0.1", server.localPort, NativeProxy(), 5_000)))
        socket.outputStream.write("ping".toByteArray())
        assertArrayEquals("ping".toByteArray(), socket.inputStream.readNBytes(4))
        assertEquals("CN=127.0.0.1", (socket.session.peerCertificates[0] as X509Certificate).subjectX500Principal.name)
        socket.close()
        assertTrue(socket.isClosed)
        echo.join()
        server.close()
    }

    @After
    fun clearTrustStore() {
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach { System.clearProperty(it) }
    }

    private companion object {
        const val LICENSE = "prod-repack-license.tak"
        const val PASSWORD = "changeit"
    }
}
