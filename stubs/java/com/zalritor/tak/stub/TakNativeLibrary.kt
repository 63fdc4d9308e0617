// Stand-in for the T.A.K native library "tak" (outside code that can't be had): stubs/native/tak.c
// forwards every external fun of NativeProxy to the function of the same name here. Keys, storage
// entries, the registration and the master key are files under the working path given to
// initialize; crypto and TLS use the JDK. No licence is ever accepted: initialize always answers LICENSE_EXPIRED.
package com.zalritor.tak.stub

import android.app.Activity
import android.content.ContextWrapper
import android.view.WindowManager
import com.zalritor.tak.ConnectionInfoObject
import com.zalritor.tak.EncryptionAlgorithm
import com.zalritor.tak.EncryptionOutput
import com.zalritor.tak.HashType
import com.zalritor.tak.KeyAlgorithm
import com.zalritor.tak.KeyInfo
import com.zalritor.tak.KeyProtectionLevel
import com.zalritor.tak.NativeResponse
import com.zalritor.tak.PaddingType
import com.zalritor.tak.PublicKeyFormat
import com.zalritor.tak.RootStatus
import com.zalritor.tak.SignatureAlgorithm
import com.zalritor.tak.TakInternalKey
import com.zalritor.tak.TakReturnCode
import com.zalritor.tak.WrappedKey
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory

internal object TakNativeLibrary {

    private const val VERSION = "1.0.0-standin"
    private const val BUILD_NUMBER = "1"
    private const val GCM_TAG_BITS = 128

    private val random = SecureRandom()
    private val sockets = HashMap<Int, SSLSocket>()
    private var nextSocket = 1

    /** Set by initialize: the directory that holds keys, storages and the master key. */
    @Volatile
    private var workingPath: String? = null

    private fun ok(data: Any?) = NativeResponse(TakReturnCode.SUCCESS.value, data)

    private fun fail(code: TakReturnCode) = NativeResponse(code.value, null)

    private class Refusal(val code: TakReturnCode) : Exception()

    private fun home(): File = File(workingPath ?: throw Refusal(TakReturnCode.NOT_INITIALIZED), "tak")

    /** Runs a call, turning refusals and crypto or I/O errors into T.A.K codes. */
    private inline fun respond(f: () -> NativeResponse): NativeResponse = try {
        f()
    } catch (e: Refusal) {
        fail(e.code)
    } catch (e: GeneralSecurityException) {
        fail(TakReturnCode.GENERAL_ERROR)
    } catch (e: IOException) {
        fail(TakReturnCode.GENERAL_ERROR)
    } catch (e: IllegalArgumentException) {
        fail(TakReturnCode.INVALID_PARAMETER)
    } catch (e: NegativeArraySizeException) {
        fail(TakReturnCode.INVALID_PARAMETER)
    }

    private inline fun status(f: () -> Unit): Int = respond { f(); ok(null) }.returnCode

    private fun hex(name: String) = name.toByteArray().joinToString("") { "%02x".format(it) }

    // Licence and registration

    @JvmStatic
    fun initialize(context: ContextWrapper, workingPath: String, licenseFileName: String, userLink: String?): Int {
        // The working path is kept, the licence is refused: this stand-in holds no valid licence.
        this.workingPath = workingPath
        return TakReturnCode.LICENSE_EXPIRED.value
    }

    /** Never true, as initialize never succeeds. */
    @JvmStatic
    fun isInitialized(): Boolean = false

    // Registration: a file under the working path holding the identifier made at registration and
    // the user link given to it.

    private fun registrationFile() = File(home(), "registration")

    private fun registration(): List<String> =
        registrationFile().takeIf { it.exists() }?.readText()?.split("\n") ?: throw Refusal(TakReturnCode.NOT_REGISTERED)

    @JvmStatic
    fun register(userLink: String?): Int = status {
        val file = registrationFile()
        if (file.exists()) throw Refusal(TakReturnCode.ALREADY_REGISTERED)
        file.parentFile!!.mkdirs()
        val identifier = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        file.writeText("$identifier\n${userLink.orEmpty()}")
    }

    @JvmStatic
    fun isRegistered(): NativeResponse = respond { ok(registrationFile().exists()) }

    @JvmStatic
    fun release(): Int = status {
        synchronized(sockets) {
            sockets.values.forEach { it.close() }
            sockets.clear()
        }
    }

    /** Clears the registration and stops the background checks. */
    @JvmStatic
    fun reset(): Int = status {
        registrationFile().delete()
        backgroundChecks = false
    }

    @JvmStatic
    fun getTakVersion(): NativeResponse = ok(VERSION)

    @JvmStatic
    fun getBuildNumber(): NativeResponse = ok(BUILD_NUMBER)

    @JvmStatic
    fun getTakIdentifier(): NativeResponse = respond { ok(registration()[0]) }

    @JvmStatic
    fun getUserLink(): NativeResponse = respond { ok(registration()[1]) }

    /** The device passes while it is registered. */
    @JvmStatic
    fun checkIntegrity(safetyNetAttestation: String?): Int = status { registration() }

    @JvmStatic
    fun getClientCertificate(keyAlias: String): NativeResponse = fail(TakReturnCode.NOT_REGISTERED)

    // Device checks

    @JvmStatic
    fun getRootStatus(): NativeResponse =
        ok(if (listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }) RootStatus.ROOTED else RootStatus.NOT_ROOTED)

    @Volatile
    private var backgroundChecks = false

    @JvmStatic
    fun areBackgroundChecksActive(relaunch: Boolean): Boolean = backgroundChecks

    /** The checks run on a registered device. */
    @JvmStatic
    fun startBackgroundChecks(timeInterval: Int): Int = status {
        if (timeInterval < 0) throw Refusal(TakReturnCode.INVALID_PARAMETER)
        registration()
        backgroundChecks = true
    }

    @JvmStatic
    fun stopBackgroundChecks(): Int = status {
        home()
        backgroundChecks = false
    }

    @JvmStatic
    fun preventScreenCapture(activity: Activity): Int = status {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    // Keys: one file per alias under tak/keys, holding algorithm, protection level and key bytes.

    private class StoredKey(val algorithm: KeyAlgorithm, val level: KeyProtectionLevel, val secret: ByteArray, val public: ByteArray)

    private fun keyFile(alias: String) = File(home(), "keys/${hex(alias)}")

    private fun saveKey(alias: String, key: StoredKey) {
        val file = keyFile(alias)
        file.parentFile!!.mkdirs()
        DataOutputStream(file.outputStream()).use {
            it.writeUTF(key.algorithm.name)
            it.writeUTF(key.level.name)
            it.writeInt(key.secret.size)
            it.write(key.secret)
            it.writeInt(key.public.size)
            it.write(key.public)
        }
    }

    private fun loadStoredKey(alias: String): StoredKey {
        val file = keyFile(alias)
        if (!file.exists()) {
            // The internal keys come into being on first use.
            TakInternalKey.values().firstOrNull { internalAlias(it) == alias }?.let { internal ->
                generate(alias, if (internal.name.endsWith("ENCRYPTION_KEY")) KeyAlgorithm.AES_256 else KeyAlgorithm.EC_SECP256R1)
                return loadStoredKey(alias)
            }
            throw Refusal(TakReturnCode.INVALID_PARAMETER)
        }
        return DataInputStream(file.inputStream()).use {
            StoredKey(
                KeyAlgorithm.valueOf(it.readUTF()),
                KeyProtectionLevel.valueOf(it.readUTF()),
                ByteArray(it.readInt()).also { bytes -> it.readFully(bytes) },
                ByteArray(it.readInt()).also { bytes -> it.readFully(bytes) }
            )
        }
    }

    private fun generate(alias: String, keyAlgorithm: KeyAlgorithm) {
        val key = when (keyAlgorithm) {
            KeyAlgorithm.AES_128, KeyAlgorithm.AES_256 -> {
                val bytes = ByteArray(if (keyAlgorithm == KeyAlgorithm.AES_128) 16 else 32).also { random.nextBytes(it) }
                StoredKey(keyAlgorithm, KeyProtectionLevel.WBC_COMMON_OBJECT, bytes, ByteArray(0))
            }
            KeyAlgorithm.EC_SECP256R1 -> {
                val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1"), random) }.generateKeyPair()
                StoredKey(keyAlgorithm, KeyProtectionLevel.WBC_COMMON_OBJECT, pair.private.encoded, pair.public.encoded)
            }
            // The JDK has no secp256k1 curve.
            KeyAlgorithm.EC_SECP256K1 -> throw Refusal(TakReturnCode.NOT_AVAILABLE)
        }
        saveKey(alias, key)
    }

    private fun aesKey(alias: String): SecretKeySpec {
        val key = loadStoredKey(alias)
        if (key.algorithm != KeyAlgorithm.AES_128 && key.algorithm != KeyAlgorithm.AES_256) {
            throw Refusal(TakReturnCode.INVALID_PARAMETER)
        }
        return SecretKeySpec(key.secret, "AES")
    }

    private fun internalAlias(key: TakInternalKey) = "tak.internal.${key.name.lowercase()}"

    @JvmStatic
    fun getTakInternalKeyAlias(key: TakInternalKey): NativeResponse = ok(internalAlias(key))

    @JvmStatic
    fun keyGenerator(keyAlias: String, keyAlgorithm: KeyAlgorithm): Int = status { generate(keyAlias, keyAlgorithm) }

    @JvmStatic
    fun getKeyInfo(keyAlias: String): NativeResponse = respond {
        val key = loadStoredKey(keyAlias)
        ok(KeyInfo(keyAlias, key.algorithm, key.level))
    }

    @JvmStatic
    fun getPublicKey(keyAlias: String, format: PublicKeyFormat): NativeResponse = respond {
        val key = loadStoredKey(keyAlias)
        if (key.public.isEmpty()) throw Refusal(TakReturnCode.INVALID_PARAMETER)
        ok(key.public)
    }

    @JvmStatic
    fun loadKey(newKeyWrapped: WrappedKey, paddingType: PaddingType, newKeyAlias: String): Int = status {
        // Only symmetric keys can be loaded: an EC private key alone gives no public key here.
        if (newKeyWrapped.keyAlgorithm != KeyAlgorithm.AES_128 && newKeyWrapped.keyAlgorithm != KeyAlgorithm.AES_256) {
            throw Refusal(TakReturnCode.NOT_AVAILABLE)
        }
        val clear = aes(Cipher.DECRYPT_MODE, newKeyWrapped.wrappingKeyAlias, EncryptionAlgorithm.AES_CBC, paddingType,
            newKeyWrapped.wrappedKeyData.iv ?: throw Refusal(TakReturnCode.INVALID_PARAMETER), newKeyWrapped.wrappedKeyData.ciphertext)
        if (clear.size != (if (newKeyWrapped.keyAlgorithm == KeyAlgorithm.AES_128) 16 else 32)) {
            throw Refusal(TakReturnCode.INVALID_PARAMETER)
        }
        saveKey(newKeyAlias, StoredKey(newKeyWrapped.keyAlgorithm, KeyProtectionLevel.WBC_EXPORTED_OBJECT, clear, ByteArray(0)))
    }

    // Crypto

    private fun aes(mode: Int, alias: String, algorithm: EncryptionAlgorithm, padding: PaddingType, iv: ByteArray, input: ByteArray): ByteArray {
        val cipher = when (algorithm) {
            EncryptionAlgorithm.AES_GCM -> Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(mode, aesKey(alias), GCMParameterSpec(GCM_TAG_BITS, iv))
            }
            EncryptionAlgorithm.AES_CBC -> Cipher.getInstance(if (padding == PaddingType.PKCS7) "AES/CBC/PKCS5Padding" else "AES/CBC/NoPadding").apply {
                init(mode, aesKey(alias), IvParameterSpec(iv))
            }
        }
        return cipher.doFinal(input)
    }

    @JvmStatic
    fun encryptWithKey(keyAlias: String, encryptionAlgorithm: EncryptionAlgorithm, paddingType: PaddingType, cleartext: ByteArray, iv: ByteArray): NativeResponse = respond {
        val out = aes(Cipher.ENCRYPT_MODE, keyAlias, encryptionAlgorithm, paddingType, iv, cleartext)
        if (encryptionAlgorithm == EncryptionAlgorithm.AES_GCM) {
            val tagStart = out.size - GCM_TAG_BITS / 8
            ok(EncryptionOutput(iv, null, out.copyOfRange(tagStart, out.size), out.copyOfRange(0, tagStart)))
        } else {
            ok(EncryptionOutput(iv, null, null, out))
        }
    }

    @JvmStatic
    fun decryptWithKey(keyAlias: String, encryptionAlgorithm: EncryptionAlgorithm, paddingType: PaddingType, ciphertext: EncryptionOutput): NativeResponse = respond {
        val iv = ciphertext.iv ?: throw Refusal(TakReturnCode.INVALID_PARAMETER)
        ok(aes(Cipher.DECRYPT_MODE, keyAlias, encryptionAlgorithm, paddingType, iv, ciphertext.ciphertext + (ciphertext.tag ?: ByteArray(0))))
    }

    /** Master key of the storages and the file protector: AES-GCM, output is iv followed by ciphertext and tag. */
    private fun seal(data: ByteArray): ByteArray {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        return iv + aes(Cipher.ENCRYPT_MODE, internalAlias(TakInternalKey.DEFAULT_CLIENT_ENCRYPTION_KEY), EncryptionAlgorithm.AES_GCM, PaddingType.NONE, iv, data)
    }

    private fun open(data: ByteArray): ByteArray {
        if (data.size < 12) throw Refusal(TakReturnCode.INVALID_PARAMETER)
        return aes(Cipher.DECRYPT_MODE, internalAlias(TakInternalKey.DEFAULT_CLIENT_ENCRYPTION_KEY), EncryptionAlgorithm.AES_GCM, PaddingType.NONE,
            data.copyOfRange(0, 12), data.copyOfRange(12, data.size))
    }

    @JvmStatic
    fun encryptData(input: ByteArray): NativeResponse = respond { ok(seal(input)) }

    @JvmStatic
    fun decryptData(input: ByteArray): NativeResponse = respond { ok(open(input)) }

    /** A relative file name is taken from the working path. */
    @JvmStatic
    fun decryptFile(fileName: String): NativeResponse = respond {
        val file = File(fileName).takeIf { it.isAbsolute } ?: File(workingPath ?: throw Refusal(TakReturnCode.NOT_INITIALIZED), fileName)
        if (!file.exists()) throw Refusal(TakReturnCode.INVALID_PARAMETER)
        ok(open(file.readBytes()))
    }

    @JvmStatic
    fun hash(hashType: HashType, data: ByteArray): NativeResponse = respond {
        ok(
            when (hashType) {
                HashType.NONE -> data
                HashType.SHA224 -> MessageDigest.getInstance("SHA-224").digest(data)
                HashType.SHA256 -> MessageDigest.getInstance("SHA-256").digest(data)
                HashType.SHA384 -> MessageDigest.getInstance("SHA-384").digest(data)
                HashType.SHA512 -> MessageDigest.getInstance("SHA-512").digest(data)
            }
        )
    }

    /** The input is already the digest named by hashType; the signature is DER-encoded ECDSA. */
    @JvmStatic
    fun sign(keyAlias: String, signatureAlgorithm: SignatureAlgorithm, hashType: HashType, hashToSign: ByteArray): NativeResponse = respond {
        val key = loadStoredKey(keyAlias)
        if (key.algorithm != KeyAlgorithm.EC_SECP256R1) throw Refusal(TakReturnCode.INVALID_PARAMETER)
        val privateKey = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(key.secret))
        ok(Signature.getInstance("NONEwithECDSA").apply { initSign(privateKey, random); update(hashToSign) }.sign())
    }

    @JvmStatic
    fun generateRandom(numBytes: Int): NativeResponse =
        if (numBytes < 0) fail(TakReturnCode.INVALID_PARAMETER) else ok(ByteArray(numBytes).also { random.nextBytes(it) })

    // Secure storage: one directory per storage under tak/storage, one sealed file per entry.

    private fun storageDir(storageName: String) = File(home(), "storage/${hex(storageName)}")

    private fun existingStorage(storageName: String) =
        storageDir(storageName).takeIf { it.isDirectory } ?: throw Refusal(TakReturnCode.STORAGE_NOT_FOUND)

    private fun entry(storageName: String, storageKey: String) = File(existingStorage(storageName), hex(storageKey))

    @JvmStatic
    fun storageCreate(storageName: String): Int = status {
        val dir = storageDir(storageName)
        if (dir.isDirectory) throw Refusal(TakReturnCode.STORAGE_ALREADY_EXISTS)
        if (!dir.mkdirs()) throw IOException("cannot create $dir")
    }

    @JvmStatic
    fun storageDelete(storageName: String): Int = status { existingStorage(storageName).deleteRecursively() }

    @JvmStatic
    fun storageRead(storageName: String, storageKey: String): NativeResponse = respond {
        val file = entry(storageName, storageKey).takeIf { it.exists() } ?: throw Refusal(TakReturnCode.STORAGE_KEY_NOT_FOUND)
        ok(open(file.readBytes()))
    }

    @JvmStatic
    fun storageWrite(storageName: String, storageKey: String, data: ByteArray): Int = status {
        entry(storageName, storageKey).writeBytes(seal(data))
    }

    @JvmStatic
    fun storageDeleteEntry(storageName: String, storageKey: String): Int = status {
        if (!entry(storageName, storageKey).delete()) throw Refusal(TakReturnCode.STORAGE_KEY_NOT_FOUND)
    }

    // TLS: the server must be trusted by the JDK's default trust store (javax.net.ssl.trustStore)
    // and its certificate must match the host.

    private fun tlsContext(): SSLContext {
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        return SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, random) }
    }

    private fun socket(socketDescriptor: Int): SSLSocket =
        synchronized(sockets) { sockets[socketDescriptor] } ?: throw Refusal(TakReturnCode.INVALID_PARAMETER)

    @JvmStatic
    fun tlsConnect(host: String, port: Int, timeout: Int): NativeResponse = respond {
        val socket = tlsContext().socketFactory.createSocket() as SSLSocket
        try {
            socket.sslParameters = socket.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
            socket.connect(InetSocketAddress(host, port), timeout)
            socket.soTimeout = timeout
            socket.startHandshake()
        } catch (e: SocketTimeoutException) {
            socket.close()
            throw Refusal(TakReturnCode.NETWORK_TIMEOUT)
        } catch (e: SSLException) {
            socket.close()
            throw Refusal(TakReturnCode.SECURITY_CERTIFICATE_ERROR)
        } catch (e: IOException) {
            socket.close()
            throw Refusal(TakReturnCode.NETWORK_ERROR)
        }
        val pem = "-----BEGIN CERTIFICATE-----\n" +
            Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(socket.session.peerCertificates[0].encoded) +
            "\n-----END CERTIFICATE-----\n"
        val descriptor = synchronized(sockets) { nextSocket++.also { sockets[it] = socket } }
        ok(ConnectionInfoObject(descriptor, pem))
    }

    /** An empty result means the peer closed the connection. */
    @JvmStatic
    fun tlsRead(socketDescriptor: Int, maxLength: Int): NativeResponse = respond {
        val buffer = ByteArray(maxLength)
        val count = try {
            socket(socketDescriptor).inputStream.read(buffer)
        } catch (e: SocketTimeoutException) {
            throw Refusal(TakReturnCode.NETWORK_TIMEOUT)
        }
        ok(if (count < 0) ByteArray(0) else buffer.copyOf(count))
    }

    @JvmStatic
    fun tlsWrite(socketDescriptor: Int, data: ByteArray): Int = status {
        socket(socketDescriptor).outputStream.apply { write(data); flush() }
    }

    @JvmStatic
    fun tlsClose(socketDescriptor: Int): Int = status {
        socket(socketDescriptor).close()
    }

    @JvmStatic
    fun tlsIsClosed(socketDescriptor: Int): Boolean = synchronized(sockets) { sockets[socketDescriptor]?.isClosed ?: true }

    @JvmStatic
    fun getSupportedTlsCipherSuites(): NativeResponse = respond { ok(tlsContext().defaultSSLParameters.cipherSuites) }

    @JvmStatic
    fun getTlsConnectionProtocol(socketDescriptor: Int): NativeResponse = respond { ok(socket(socketDescriptor).session.protocol) }

    @JvmStatic
    fun getTlsConnectionCipherSuite(socketDescriptor: Int): NativeResponse = respond { ok(socket(socketDescriptor).session.cipherSuite) }
}
