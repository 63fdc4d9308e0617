/*
 * Wraps one Controller and forwards most calls to it unchanged, so nearly every operation
 * (registration, key info, signing, hashing, encryption, key loading, background checks) shares
 * that single controller's state. The Controller is built once, when this object is constructed,
 * from the context, the license file name, the optional user link and a NativeProxy. Three methods
 * bypass the controller instead: TLS connections, secure storage and file protection each get a
 * new object holding its own fresh NativeProxy. Failures are declared as TakException; this class
 * adds no checks or call ordering of its own.
 */
package com.zalritor.tak

import android.app.Activity
import android.content.Context

class TAK(private val context: Context, licenseFileName: String,
          userLink: String? = null) {

    /**
     * Created eagerly, one per TAK instance; this NativeProxy is used only by the controller and
     * is not shared with the objects the bypassing methods create.
     */
    private val controller = Controller(context, licenseFileName, NativeProxy(),
            userLink)

    fun getSupportedTlsCipherSuites() =
            controller.supportedTlsCipherSuites

    @Throws(TakException::class)
    fun getVersion() = controller.getTakVersion()

    @Throws(TakException::class)
    fun getClientCertificate(key: TakInternalKey) =
            controller.getClientCertificate(key)

    @Throws(TakException::class)
    fun getBuildNumber() = controller.getBuildNumber()

    @Throws(TakException::class)
    fun isInitialized() = controller.isInitialized()

    /**
     * Takes its own userLink, separate from the one given to the constructor; both are handed to
     * the controller as given.
     */
    @Throws(TakException::class)
    fun register(userLink: String?) = controller.register(userLink)

    @Throws(TakException::class)
    fun isRegistered() = controller.isRegistered()

    @Throws(TakException::class)
    fun getTakIdentifier() = controller.getTakIdentifier()

    @Throws(TakException::class)
    fun getKeyInfo(key: TakInternalKey) = controller.getKeyInfo(key)

    /**
     * Overload that names the key by a string alias instead of one of the built-in TakInternalKey
     * entries; the sign, encrypt and decrypt overloads follow the same pattern.
     */
    @Throws(TakException::class)
    fun getKeyInfo(key: String) = controller.getKeyInfo(key)

    @Throws(TakException::class)
    fun checkIntegrity(safetyNetAttestation: String?) =
            controller.checkIntegrity(safetyNetAttestation)

    @Throws(TakException::class)
    fun openTlsConnection(host: String, port: Int = 443, timeout: Int = 30_000):
            TlsConnection {
            // TlsConnection's init block connects right away, so the connection is opened within
            // this call, using the defaults of port 443 and a 30_000 timeout unless others are
            // passed.
            return TlsConnection(host, port, NativeProxy(), timeout)
    }

    @Throws(TakException::class)
    fun getSecureStorage(storageName: String) =
            SecureStorage(storageName, NativeProxy())

    @Throws(TakException::class)
    fun reset() = controller.reset()

    /**
     * This is the only use of the stored context outside the controller, which is why the
     * constructor keeps it as a property.
     */
    @Throws(TakException::class)
    fun getFileProtector() = FileProtector(context, NativeProxy())

    @Throws(TakException::class)
    fun sign(keyAlias: String, signatureAlgorithm: SignatureAlgorithm,
             hashType: HashType, hashToSign: ByteArray) =
            controller.sign(keyAlias, signatureAlgorithm, hashType, hashToSign)

    @Throws(TakException::class)
    fun sign(key: TakInternalKey, signatureAlgorithm: SignatureAlgorithm,
             hashType: HashType, hashToSign: ByteArray) =
            controller.sign(key, signatureAlgorithm, hashType, hashToSign)

    @Throws(TakException::class)
    fun hash(hashType: HashType, data: ByteArray) =
            controller.hash(hashType, data)

    @Throws(TakException::class)
    fun encrypt(keyAlias: String,
                encryptionAlgorithm: EncryptionAlgorithm,
                paddingType: PaddingType, cleartext: ByteArray,
                iv: ByteArray) =
            controller.encrypt(keyAlias, encryptionAlgorithm, paddingType,
                    cleartext, iv)

    @Throws(TakException::class)
    fun encrypt(key: TakInternalKey,
                encryptionAlgorithm: EncryptionAlgorithm,
                paddingType: PaddingType, cleartext: ByteArray,
                iv: ByteArray) =
            controller.encrypt(key, encryptionAlgorithm, paddingType, cleartext,
                    iv)

    /**
     * Takes an EncryptionOutput rather than raw bytes, the same type WrappedKey uses for its
     * wrapped key data.
     */
    @Throws(TakException::class)
    fun decrypt(keyAlias: String,
                encryptionAlgorithm: EncryptionAlgorithm,
                paddingType: PaddingType,
                ciphertext: EncryptionOutput) =
            controller.decrypt(keyAlias, encryptionAlgorithm, paddingType,
                    ciphertext)

    @Throws(TakException::class)
    fun decrypt(key: TakInternalKey,
                encryptionAlgorithm: EncryptionAlgorithm,
                paddingType: PaddingType,
                ciphertext: EncryptionOutput) =
            controller.decrypt(key, encryptionAlgorithm, paddingType, ciphertext)

    @Throws(TakException::class)
    fun generateRandom(numBytes: Int) = controller.generateRandom(numBytes)

    /**
     * The WrappedKey carries its own wrapping algorithm and wrapping key alias next to the
     * encrypted key data, so only the padding and the new alias are passed separately.
     */
    @Throws(TakException::class)
    fun loadKey(newKeyWrapped: WrappedKey, paddingType: PaddingType,
                newKeyAlias: String) =
            controller.loadKey(newKeyWrapped, paddingType, newKeyAlias)

    @Throws(TakException::class)
    fun getRootStatus() = controller.getRootStatus()

    @Throws(TakException::class)
    fun release() = controller.release()

    @Throws(TakException::class)
    fun startBackgroundChecks(timeInterval: Int = 0) =
            controller.startBackgroundChecks(timeInterval)

    @Throws(TakException::class)
    fun stopBackgroundChecks() = controller.stopBackgroundChecks()

    @Throws(TakException::class)
    fun areBackgroundChecksActive(relaunch: Boolean) =
            controller.areBackgroundChecksActive(relaunch)

    @Throws(TakException::class)
    fun keyGenerator(keyAlias: String, keyAlgorithm: KeyAlgorithm) =
            controller.keyGenerator(keyAlias, keyAlgorithm)

    @Throws(TakException::class)
    fun getPublicKey(keyAlias: String, format: PublicKeyFormat = PublicKeyFormat.PLAIN_TEXT) =
            controller.getPublicKey(keyAlias, format)

    @Throws(TakException::class)
    fun preventScreenCapture(activity: Activity) =
            controller.preventScreenCapture(activity)

    @Throws(TakException::class)
    fun getUserLink() = controller.getUserLink()
}
