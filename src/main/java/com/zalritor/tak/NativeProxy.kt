/*
 * Declares the JNI entry points of the native library tak, which the init block loads when an
 * instance is built. Each call returns a raw Int status, a Boolean, or a NativeResponse that pairs
 * a status with untyped data. Wrappers such as FileProtector and SecureStorage compare these
 * statuses with TakReturnCode values and throw TakException on failure.
 */
package com.zalritor.tak

import android.app.Activity
import android.content.ContextWrapper

internal class NativeProxy {

    init {
        // This runs for every new instance, but loading the same library again in the same class
        // loader is ignored. Without it, every external call fails with UnsatisfiedLinkError.
        System.loadLibrary("tak")
    }

    external fun initialize(context: ContextWrapper, workingPath: String, licenseFileName: String, userLink: String?): Int

    external fun isInitialized(): Boolean

    external fun register(userLink: String?): Int

    /**
     * The data field is untyped; NativeResponseMapper.map casts it to the caller's expected type
     * only after the status equals SUCCESS.
     */
    external fun isRegistered(): NativeResponse

    external fun release(): Int

    external fun reset(): Int

    external fun getTakVersion(): NativeResponse

    external fun getBuildNumber(): NativeResponse

    external fun getTakIdentifier(): NativeResponse

    external fun getUserLink(): NativeResponse

    external fun getRootStatus(): NativeResponse

    external fun areBackgroundChecksActive(relaunch: Boolean): Boolean

    external fun startBackgroundChecks(timeInterval: Int): Int

    external fun stopBackgroundChecks(): Int

    external fun preventScreenCapture(activity: Activity): Int

    external fun checkIntegrity(safetyNetAttestation: String?): Int

    external fun hash(hashType: HashType, data: ByteArray): NativeResponse

    external fun sign(keyAlias: String, signatureAlgorithm: SignatureAlgorithm, hashType: HashType, hashToSign: ByteArray): NativeResponse

    /**
     * Takes the IV, AAD and tag bundled in EncryptionOutput, whereas the keyed encrypt below
     * receives the IV as a separate argument.
     */
    external fun decrypt(keyAlias: String, encryptionAlgorithm: EncryptionAlgorithm, paddingType: PaddingType, ciphertext: EncryptionOutput): NativeResponse

    external fun encrypt(keyAlias: String, encryptionAlgorithm: EncryptionAlgorithm, paddingType: PaddingType, cleartext: ByteArray, iv: ByteArray): NativeResponse

    /**
     * These overloads differ only by parameter type. FileProtector accepts INSTANCE_LOCKED as well
     * as SUCCESS from decrypt and still returns the data.
     */
    external fun decrypt(input: ByteArray): NativeResponse

    external fun encrypt(input: ByteArray): NativeResponse

    external fun decrypt(fileName: String): NativeResponse

    /**
     * SecureStorage's constructor tolerates the STORAGE_ALREADY_EXISTS status from this call, so
     * opening an existing storage works.
     */
    external fun storageCreate(storageName: String): Int

    external fun storageDelete(storageName: String): Int

    external fun storageRead(storageName: String, storageKey: String): NativeResponse

    external fun storageWrite(storageName: String, storageKey: String, data: ByteArray): Int

    external fun storageDeleteEntry(storageName: String, storageKey: String): Int

    external fun getTakInternalKeyAlias(key: TakInternalKey): NativeResponse

    external fun generateRandom(numBytes: Int): NativeResponse

    external fun keyGenerator(keyAlias: String, keyAlgorithm: KeyAlgorithm): Int

    external fun tlsConnect(host: String, port: Int, timeout: Int): NativeResponse

    external fun tlsRead(socketDescriptor: Int, maxLength: Int): NativeResponse

    external fun tlsWrite(socketDescriptor: Int, data: ByteArray): Int

    external fun tlsClose(socketDescriptor: Int): Int

    external fun tlsIsClosed(socketDescriptor: Int): Boolean

    external fun getClientCertificate(keyAlias: String): NativeResponse

    external fun getSupportedTlsCipherSuites(): NativeResponse

    external fun getTlsConnectionProtocol(socketDescriptor: Int): NativeResponse

    external fun getTlsConnectionCipherSuite(socketDescriptor: Int): NativeResponse

    external fun getKeyInfo(keyAlias: String): NativeResponse

    external fun getPublicKey(keyAlias: String, format: PublicKeyFormat): NativeResponse

    external fun loadKey(newKeyWrapped: WrappedKey, paddingType: PaddingType, newKeyAlias: String): Int
}
