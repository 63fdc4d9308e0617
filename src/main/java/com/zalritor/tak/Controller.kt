/*
 * Wraps a native proxy in a Kotlin API that starts the native library when the object is built,
 * then passes registration, signing, hashing, encryption, key, integrity, root and
 * background-check calls through to it. Two result styles are handled. Calls that return an
 * integer status are compared with TakReturnCode values and turned into TakException on failure.
 * Calls that return a response object go through NativeResponseMapper.map. Overloads taking a
 * TakInternalKey first resolve it to a string alias through the proxy, then delegate to the
 * alias-based overload. A usable instance exists only if the init block finishes without throwing.
 */
package com.zalritor.tak

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log

/**
 * Native initialization runs in the init block, so constructing this class is also the library
 * start-up, and the proxy is shared by every later call.
 */
class Controller internal constructor(
    context: Context,
    licenseFileName: String,
    private val nativeProxy: NativeProxy,
    userLink: String? = null
) {

    /**
     * Computed once, on first access, not at construction. Hyphens become underscores, so
     * "ECDHE-RSA-AES128-GCM-SHA256" becomes "ECDHE_RSA_AES128_GCM_SHA256". If the mapper throws,
     * Kotlin's lazy caches nothing, so the next access tries the native call again.
     */
    val supportedTlsCipherSuites: Array<String> by lazy {
        NativeResponseMapper.map<Array<String>> { nativeProxy.getSupportedTlsCipherSuites() }
            .map { it.replace("-", "_") }.toTypedArray()
    }

    init {
        // The app-private files directory is handed to the native side as its working path.
        val workingPath = context.filesDir.absolutePath
        val result =
            nativeProxy.initialize(
                ContextWrapper(context),
                workingPath,
                licenseFileName,
                userLink
            )
        // Three non-success codes are only logged as warnings, and construction still completes:
        // ALREADY_INITIALIZED, LICENSE_ABOUT_TO_EXPIRE and INSTANCE_LOCKED.
        if (result != TakReturnCode.SUCCESS.value) {
            if (result == TakReturnCode.ALREADY_INITIALIZED.value) {
                Log.w(
                    LOG_TAG,
                    "T.A.K library has been already initialized, it is recommended to destroy the TAK object after the use of it has been finished"
                )
            } else if (result == TakReturnCode.LICENSE_ABOUT_TO_EXPIRE.value) {
                Log.w(
                    LOG_TAG,
                    "T.A.K license is about to expire. The current library is about to expire, please update your application"
                )
            } else if (result == TakReturnCode.INSTANCE_LOCKED.value) {
                Log.w(
                    LOG_TAG,
                    "T.A.K instance is locked. The state is reversible with a remotely unlocked request."
                )
            } else {
                // Any other status aborts construction, so the caller never receives a Controller
                // instance.
                throw TakException(TakReturnCode.fromInt(result))
            }
        }
    }

    @Throws(TakException::class)
    fun getTakVersion(): String {
        return NativeResponseMapper.map { nativeProxy.getTakVersion() }
    }

    @Throws(TakException::class)
    fun getBuildNumber(): String {
        return NativeResponseMapper.map { nativeProxy.getBuildNumber() }
    }

    @Throws(TakException::class)
    fun isInitialized(): Boolean {
        return nativeProxy.isInitialized()
    }

    @Throws(TakException::class)
    fun register(userLink: String?): RegisterResponse {
        // Only an empty string is rejected here. A null userLink passes through to the native
        // register call.
        if (userLink?.isEmpty() == true) {
            throw TakException(TakReturnCode.INVALID_PARAMETER)
        }
        val result = nativeProxy.register(userLink)
        // LICENSE_ABOUT_TO_EXPIRE counts as a successful registration and is reported through the
        // response flag instead of an exception.
        if (result != TakReturnCode.SUCCESS.value && result != TakReturnCode.LICENSE_ABOUT_TO_EXPIRE.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }

        // The identifier comes from a second native call made after registration, and that call
        // can throw on its own.
        return RegisterResponse(getTakIdentifier(), result == TakReturnCode.LICENSE_ABOUT_TO_EXPIRE.value)
    }

    @Throws(TakException::class)
    fun isRegistered(): Boolean {
        return NativeResponseMapper.map { nativeProxy.isRegistered() }
    }

    @Throws(TakException::class)
    fun sign(
        keyAlias: String,
        signatureAlgorithm: SignatureAlgorithm,
        hashType: HashType,
        hashToSign: ByteArray
    ): ByteArray {
        return NativeResponseMapper.map { nativeProxy.sign(keyAlias, signatureAlgorithm, hashType, hashToSign) }
    }

    @Throws(TakException::class)
    fun sign(
        key: TakInternalKey,
        signatureAlgorithm: SignatureAlgorithm,
        hashType: HashType,
        hashToSign: ByteArray
    ): ByteArray {
        // The explicit String type argument fixes what the generic mapper returns for the alias
        // lookup. A failed lookup throws before any signing happens.
        return sign(
            NativeResponseMapper.map<String> { nativeProxy.getTakInternalKeyAlias(key) },
            signatureAlgorithm,
            hashType,
            hashToSign
        )
    }

    @Throws(TakException::class)
    fun hash(hashType: HashType, data: ByteArray): ByteArray {
        return NativeResponseMapper.map { nativeProxy.hash(hashType, data) }
    }

    @Throws(TakException::class)
    fun encrypt(
        keyAlias: String,
        encryptionAlgorithm: EncryptionAlgorithm,
        paddingType: PaddingType,
        cleartext: ByteArray,
        iv: ByteArray
    ): EncryptionOutput {
        return NativeResponseMapper.map {
            nativeProxy.encrypt(
                keyAlias,
                encryptionAlgorithm,
                paddingType,
                cleartext,
                iv
            )
        }
    }

    @Throws(TakException::class)
    fun encrypt(
        key: TakInternalKey,
        encryptionAlgorithm: EncryptionAlgorithm,
        paddingType: PaddingType,
        cleartext: ByteArray,
        iv: ByteArray
    ): EncryptionOutput {
        // Same alias resolution as the key-based sign overload, then delegation to the alias-based
        // encrypt.
        return encrypt(
            NativeResponseMapper.map<String> { nativeProxy.getTakInternalKeyAlias(key) },
            encryptionAlgorithm,
            paddingType,
            cleartext,
            iv
        )
    }

    @Throws(TakException::class)
    fun decrypt(
        keyAlias: String,
        encryptionAlgorithm: EncryptionAlgorithm,
        paddingType: PaddingType,
        ciphertext: EncryptionOutput
    ): ByteArray {
        return NativeResponseMapper.map {
            nativeProxy.decrypt(keyAlias, encryptionAlgorithm, paddingType, ciphertext)
        }
    }

    @Throws(TakException::class)
    fun decrypt(
        key: TakInternalKey,
        encryptionAlgorithm: EncryptionAlgorithm,
        paddingType: PaddingType,
        ciphertext: EncryptionOutput
    ): ByteArray {
        // Resolves the key to its alias, then decrypts through the alias-based overload.
        return decrypt(
            NativeResponseMapper.map<String> { nativeProxy.getTakInternalKeyAlias(key) },
            encryptionAlgorithm,
            paddingType,
            ciphertext
        )
    }

    @Throws(TakException::class)
    fun generateRandom(numBytes: Int): ByteArray {
        return NativeResponseMapper.map { nativeProxy.generateRandom(numBytes) }
    }

    @Throws(TakException::class)
    fun loadKey(
        newKeyWrapped: WrappedKey,
        paddingType: PaddingType,
        newKeyAlias: String
    ) {
        val result = nativeProxy.loadKey(newKeyWrapped, paddingType, newKeyAlias)
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun getTakIdentifier(): String {
        return NativeResponseMapper.map { nativeProxy.getTakIdentifier() }
    }

    @Throws(TakException::class)
    fun getClientCertificate(key: TakInternalKey): String {
        return NativeResponseMapper.map {
            // The inner map resolves the alias. If it throws, the certificate call on the next
            // line never runs.
            val keyAlias: String = NativeResponseMapper.map { nativeProxy.getTakInternalKeyAlias(key) }
            nativeProxy.getClientCertificate(keyAlias)
        }
    }

    @Throws(TakException::class)
    fun getKeyInfo(key: TakInternalKey): KeyInfo {
        // Both getKeyInfo overloads end in the same native getKeyInfo call, keyed by alias.
        return getKeyInfo(NativeResponseMapper.map<String> { nativeProxy.getTakInternalKeyAlias(key) })
    }

    @Throws(TakException::class)
    fun getKeyInfo(keyAlias: String): KeyInfo {
        return NativeResponseMapper.map { nativeProxy.getKeyInfo(keyAlias) }
    }

    @Throws(TakException::class)
    fun checkIntegrity(safetyNetAttestation: String?): CheckIntegrityResponse {
        val result = nativeProxy.checkIntegrity(safetyNetAttestation)
        // Three codes are accepted here. RE_REGISTER_SUCCESS is accepted in addition to the two
        // that register allows.
        if (result != TakReturnCode.SUCCESS.value && result != TakReturnCode.LICENSE_ABOUT_TO_EXPIRE.value && result != TakReturnCode.RE_REGISTER_SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }

        // The constructor arguments are, in order: the identifier from a fresh native call,
        // whether a re-registration happened, and whether the license is near expiry.
        return CheckIntegrityResponse(
            getTakIdentifier(),
            result == TakReturnCode.RE_REGISTER_SUCCESS.value,
            result == TakReturnCode.LICENSE_ABOUT_TO_EXPIRE.value
        )
    }

    @Throws(TakException::class)
    fun getRootStatus(): RootStatus {
        return NativeResponseMapper.map { nativeProxy.getRootStatus() }
    }

    @Throws(TakException::class)
    fun reset() {
        // Any status other than SUCCESS is raised as an exception. The library has no soft-warning
        // path here.
        val result = nativeProxy.reset()
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun release() {
        // The proxy's release result is not checked, so this method reports no failure status
        // itself.
        nativeProxy.release()
    }

    @Throws(TakException::class)
    fun startBackgroundChecks(timeInterval: Int) {
        // The interval is forwarded unchanged. A non-success status, for example from an invalid
        // interval, surfaces as TakException.
        val result = nativeProxy.startBackgroundChecks(timeInterval)
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun stopBackgroundChecks() {
        val result = nativeProxy.stopBackgroundChecks()
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun areBackgroundChecksActive(relaunch: Boolean): Boolean {
        // The relaunch flag is passed straight to the native side, and the boolean is returned
        // without status mapping.
        return nativeProxy.areBackgroundChecksActive(relaunch)
    }

    @Throws(TakException::class)
    fun keyGenerator(
        keyAlias: String,
        keyAlgorithm: KeyAlgorithm
    ) {
        // Key creation returns only a status, so callers must read key material afterwards through
        // getPublicKey or getKeyInfo using the same alias.
        val result = nativeProxy.keyGenerator(keyAlias, keyAlgorithm)
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun getPublicKey(
        keyAlias: String,
        format: PublicKeyFormat
    ): ByteArray {
        // The native call runs before map. The lambda only returns the object already captured, so
        // map validates that same result.
        val keyObj = nativeProxy.getPublicKey(keyAlias, format)
        return NativeResponseMapper.map { keyObj }
    }

    @Throws(TakException::class)
    fun preventScreenCapture(activity: Activity) {
        // The Activity is passed to the native side, which applies the capture restriction to that
        // activity.
        val result = nativeProxy.preventScreenCapture(activity)
        if (result != TakReturnCode.SUCCESS.value) {
            throw TakException(TakReturnCode.fromInt(result))
        }
    }

    @Throws(TakException::class)
    fun getUserLink(): String {
        return NativeResponseMapper.map { nativeProxy.getUserLink() }
    }

    companion object {

        /**
         * Tag used for the non-fatal initialization warnings logged from the init block.
         */
        private const val LOG_TAG = "Controller"
    }
}
