/*
 * Runs a device-bound single sign-on session. When a request URL carries an instance-id parameter,
 * it generates an EC key pair in the Android Keystore and sends the public key to AuthService to
 * get a session id. It then starts a background loop that, each minute, registers a fresh key pair
 * through rotateKey, signing the session id with the previous private key. The mutable fields
 * keyRotationJob, aliasIncrement and tempPrivateKey carry state between calls. A failed exchange,
 * a failed rotation or a changed instance id cancels the loop and wipes the stored ids and
 * keystore entries.
 */
package com.belbero.waas.sso

import android.net.Uri
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.belbero.waas.account.AuthService
import com.belbero.waas.locallogger.LocalLogger.StaticImpl
import com.belbero.waas.storage.SsoInstanceIdProvider
import com.belbero.waas.storage.SsoInstanceIdRemover
import com.belbero.waas.storage.SsoInstanceIdUpdater
import com.belbero.waas.storage.SsoSessionIdRemover
import com.belbero.waas.storage.SsoSessionIdUpdater
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64

/**
 * Storage is split into reader, updater and remover collaborators; this class only reads the
 * instance id and writes or removes both ids.
 */
internal class SsoSessionManagerImpl(
    private val authService: AuthService,
    private val ssoInstanceIdProvider: SsoInstanceIdProvider,
    private val ssoInstanceIdUpdater: SsoInstanceIdUpdater,
    private val ssoInstanceIdRemover: SsoInstanceIdRemover,
    private val ssoSessionIdUpdater: SsoSessionIdUpdater,
    private val ssoSessionIdRemover: SsoSessionIdRemover
) : SsoSessionManager {

    /**
     * Checked by initializeSsoSession to skip re-initialising while rotation runs;
     * startSsoKeyRotation cancels any active job before assigning a new one.
     */
    private var keyRotationJob: Job? = null
    /**
     * Suffix of the current keystore alias: 0 after construction or a cancel of an active job, and
     * incremented once per rotation step; deleteKeyStoreEntries walks suffixes 0 through its
     * current value.
     */
    private var aliasIncrement = 0
    /**
     * Private key whose public half the server received last; the next rotation request is signed
     * with it, and it is replaced only after the rotation delay.
     */
    private var tempPrivateKey: PrivateKey? = null

    /**
     * Formats key expiry instants in the device's default zone; the X pattern letter appends the
     * zone offset.
     */
    private val keyDateTimeFormatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(KEY_DATE_TIME_FORMAT).withZone(ZoneId.systemDefault())
    }

    /**
     * Backed by the AndroidKeyStore provider, so each generated private key is stored in the
     * keystore under the alias in its spec.
     */
    private val keyPairGenerator: KeyPairGenerator by lazy {
        KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC,
            KEY_STORE_NAME
        )
    }

    override val ssoInstanceIdParamName: String
        get() = SSO_INSTANCE_ID_PARAM_NAME

    /**
     * For example, aliasIncrement 2 yields KEY_ALIAS followed by "2".
     */
    private val currentAliasName: String
        get() = "$KEY_ALIAS$aliasIncrement"

    override suspend fun startSsoKeyExchangeIfNeeded(requestUrl: String) {
        StaticImpl.d("startSsoKeyExchangeIfNeeded - RequestUrl: $requestUrl")

        val requestUri = Uri.parse(requestUrl)

        val oldSsoInstanceId = ssoInstanceIdProvider.getSsoInstanceId()
        // URLs without the instance-id query parameter end the call with no change.
        val newSsoInstanceId = requestUri.getQueryParameter(ssoInstanceIdParamName) ?: return

        if (oldSsoInstanceId.isNullOrEmpty()) {
            // No sso instance id stored yet, so the received one is new
            StaticImpl.d("startSsoKeyExchangeIfNeeded - SsoInstanceId is new: $newSsoInstanceId")
            // The exchange runs before the id is persisted, and the id is stored whatever the
            // exchange result.
            initializeSsoSession(newSsoInstanceId)
            ssoInstanceIdUpdater.updateSsoInstanceId(newSsoInstanceId)
        } else {
            if (oldSsoInstanceId == newSsoInstanceId) {
                // The stored sso instance is the same as the received one -> new ssoInstance == old ssoInstance
                StaticImpl.d("startSsoKeyExchangeIfNeeded - SsoInstanceId is same: OldId: $oldSsoInstanceId/ NewId: $newSsoInstanceId")
                // The stored id stays unchanged; initializeSsoSession itself returns early if
                // rotation is already running.
                initializeSsoSession(newSsoInstanceId)
            } else {
                // We have old sso instance and new sso instance is different
                // So we should remove the old one
                // remove everything
                cancelKeyRotationJobIfNecessary()
                // The new id is not stored and no exchange starts, so a later call with a stored
                // id that is empty or null begins a fresh session.
                removeSsoSessionLocalStorages()
            }
        }
    }

    override suspend fun initializeSsoSession(ssoInstanceId: String) {
        StaticImpl.d("initializeSsoSession - IsRotationRunning: ${isKeyRotationJobRunning()}")

        if (isKeyRotationJobRunning()) {
            return
        }

        // With 0, the first key uses suffix 0. With 3 left from a job that ended without a reset,
        // the next key uses suffix 4 instead of regenerating suffix 3.
        if (aliasIncrement > 0) {
            aliasIncrement++
        }

        // Generates under currentAliasName, so getPrivateKeyFromStore can later find this key by
        // the same alias.
        val keyPairGenerationResult = generateKeyPair(currentAliasName)

        StaticImpl.d(
            "initializeSsoSession - PrivateKey: ${keyPairGenerationResult.privateKey} / Alias: $currentAliasName"
        )
        StaticImpl.d("initializeSsoSession - PublicKey: ${keyPairGenerationResult.encodedPublicKey}")

        initialiseKeyExchange(ssoInstanceId, keyPairGenerationResult)
    }

    override fun cancelKeyRotationJobIfNecessary() {
        StaticImpl.d("cancelKeyRotationJobIfNecessary: Canceling keyRotationJob Starts!")
        if (isKeyRotationJobRunning()) {
            StaticImpl.d("cancelKeyRotationJobIfNecessary: Canceling keyRotationJob Finished!")
            keyRotationJob?.cancel()
            // The counter resets only when an active job was cancelled; with no running job,
            // aliasIncrement keeps its value.
            aliasIncrement = 0
        }
    }

    /**
     * Returns an empty string when the key is null or signing throws; otherwise returns the Base64
     * of a SHA256withECDSA signature over the session id's UTF-8 bytes.
     */
    override fun getSignedSessionId(sessionId: String, privateKey: PrivateKey?): String {
        StaticImpl.d("GetSignedSessionId - PrivateKey: $privateKey")

        privateKey ?: return ""

        return try {
            val signature: Signature = Signature.getInstance(KEY_SIGNATURE_ALGORITHM)
            signature.initSign(privateKey)

            // Update the signature object with the session id bytes
            val sessionIdByteArray = sessionId.toByteArray(Charsets.UTF_8)
            signature.update(sessionIdByteArray)

            val signedSessionIdByteArray = signature.sign()
            // Base64 encode the signature byte array
            val signedSessionId = Base64.getEncoder().encodeToString(signedSessionIdByteArray)

            return signedSessionId
        } catch (exp: Exception) {
            StaticImpl.e(exp)
            ""
        }
    }

    override suspend fun removeSsoSessionLocalStorages() {
        StaticImpl.d("RemoveSsoSessionLocalStorage - Starts!:")
        // Both stored ids are removed before the keystore entries, and the entry deletion runs
        // with whatever aliasIncrement holds at this moment.
        ssoInstanceIdRemover.removeSsoInstanceId()
        ssoSessionIdRemover.removeSsoSessionId()
        deleteKeyStoreEntries()
        StaticImpl.d("RemoveSsoSessionLocalStorage - End!:")
    }

    override fun getPrivateKeyFromStore(): PrivateKey? {
        StaticImpl.d("GetPrivateKeyFromStore: CurrentAliasName: $currentAliasName")

        val keyStore = KeyStore.getInstance(KEY_STORE_NAME)
        // A keystore instance must be loaded before it is queried; AndroidKeyStore takes no input
        // stream.
        keyStore.load(null)

        // Only the current alias is looked up; a missing alias, a non-private-key entry or a
        // thrown lookup all yield null.
        val entry: KeyStore.Entry? = try {
            keyStore.getEntry(currentAliasName, null)
        } catch (exp: Exception) {
            StaticImpl.d("GetPrivateKeyFromStore - $exp")
            null
        }

        return (entry as? KeyStore.PrivateKeyEntry)?.privateKey
    }

    private suspend fun initialiseKeyExchange(
        ssoInstanceId: String,
        keyPairResult: KeyPairGenerationResult
    ) {
        // Set before the network call so the first rotation step signs with this initial key.
        tempPrivateKey = keyPairResult.privateKey

        val result = authService.initializeKeyExchange(
            ssoInstanceId,
            keyPairResult.encodedPublicKey,
            keyPairResult.keyPairExpiryDate
        )

        if (result is Success) {
            // The success payload is treated as the session id: it is persisted, then rotation
            // starts with it.
            ssoSessionIdUpdater.updateSsoSessionId(result.data as String)
            startSsoKeyRotation(ssoInstanceId = ssoInstanceId, sessionId = result.data as String)
        }

        if (result is Failure) {
            StaticImpl.d("StatusCode: ${result.error.errorCode.code}")
            StaticImpl.d("SsoInitialKeyAlreadyExist: ${isSsoInitialKeyAlreadyExist(errorResult = result)}")

            // An already-existing initial key keeps the stored state and tempPrivateKey, but no
            // rotation loop is started for this call.
            if (!isSsoInitialKeyAlreadyExist(errorResult = result)) {
                // Remove data since we have an issue with initial key exchange other than SsoInitialKeyAlreadyExist
                cancelKeyRotationJobIfNecessary()
                removeSsoSessionLocalStorages()
                tempPrivateKey = null
            }
        }
    }

    private fun isKeyRotationJobRunning() = keyRotationJob?.isActive == true

    /**
     * True only for a BadRequestException whose HTTP status is 400 and whose error-body code
     * equals SSO_INITIAL_KEY_ALREADY_EXISTS; other failure types return false.
     */
    private fun isSsoInitialKeyAlreadyExist(errorResult: Failure): Boolean {
        val errorCodeFromErrorBody = (errorResult.error as? BadRequestException)
            ?.standardErrorBody?.error?.code

        StaticImpl.d("ErrorCodeFromErrorBody: $errorCodeFromErrorBody")

        val statusCodeFromErrorBody = (errorResult.error as? BadRequestException)?.httpDetails
            ?.statusCode

        StaticImpl.d("StatusCodeFromErrorBody: $statusCodeFromErrorBody")

        val isSsoInitialKeyAlreadyExist = (errorResult.error as? BadRequestException)?.httpDetails
            ?.statusCode == 400 && errorCodeFromErrorBody == "SSO_INITIAL_KEY_ALREADY_EXISTS"

        return isSsoInitialKeyAlreadyExist
    }

    private fun deleteKeyStoreEntries() {
        StaticImpl.d("DeleteKeyStoreEntries: Starts!:")
        val keyStore = KeyStore.getInstance(KEY_STORE_NAME)
        keyStore.load(null)
        try {
            // The range is inclusive: aliasIncrement 2 checks suffixes 0, 1 and 2, deleting each
            // one present. An exception stops the remaining deletions and is only logged.
            val range = 0..aliasIncrement
            for (aliasNameIdx: Int in range) {
                val currentAliasName = "$KEY_ALIAS$aliasNameIdx"
                StaticImpl.d("DeleteKeyStoreEntries: CurrentAliasName: $currentAliasName")

                if (keyStore.containsAlias(currentAliasName)) {
                    keyStore.deleteEntry(currentAliasName)
                }
                StaticImpl.d("DeleteKeyStoreEntries: End!:")
            }
        } catch (ex: Exception) {
            StaticImpl.d("DeleteKeyStoreEntry: $ex")
        }
    }

    private fun startSsoKeyRotation(
        ssoInstanceId: String,
        sessionId: String
    ) {
        StaticImpl.d("startSsoKeyRotation - SsoSessionId from init received")
        cancelKeyRotationJobIfNecessary()

        // The scope is created here on the IO dispatcher and bound to no caller's lifecycle, so
        // only cancelling keyRotationJob stops the loop.
        keyRotationJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // Each pass moves to a new alias before generating, so a new key never overwrites
                // the one still held in tempPrivateKey.
                aliasIncrement++

                val keyPairGenerationResult = generateKeyPair(currentAliasName)

                StaticImpl.d(
                    "startSsoKeyRotation - PrivateKey: $tempPrivateKey /Alias: $currentAliasName"
                )
                StaticImpl.d(
                    "startSsoKeyRotation - PublicKey: ${keyPairGenerationResult.encodedPublicKey} / " +
                        "ExpiryDate: ${keyPairGenerationResult.keyPairExpiryDate}"
                )

                // Signed with the previous iteration's key, or the initial exchange key on the
                // first pass, so each request is authenticated by the key the server last
                // received.
                val signedSessionId = getSignedSessionId(sessionId, tempPrivateKey)

                val result = authService.rotateKey(
                    signedSessionId,
                    ssoInstanceId,
                    keyPairGenerationResult.encodedPublicKey,
                    keyPairGenerationResult.keyPairExpiryDate
                )

                // The job cancels itself here; the delay below then throws cancellation, which
                // ends the loop before tempPrivateKey is reassigned.
                if (result is Failure) {
                    StaticImpl.d("StatusCode: ${result.error.errorCode.code}")

                    // Remove data since we have an issue with key rotation
                    cancelKeyRotationJobIfNecessary()
                    removeSsoSessionLocalStorages()
                    tempPrivateKey = null
                }

                // A new key is registered first and only becomes the signing key after this
                // one-minute wait. With a three-minute validity, a key made at minute 0 signs near
                // minute 1 and expires at minute 3.
                delay(KEY_ROTATION_PERIOD.toMillis())
                tempPrivateKey = keyPairGenerationResult.privateKey
            }
        }
    }

    private fun generateKeyPair(keyAlias: String): KeyPairGenerationResult {
        // The spec carries the alias, so the shared generator is re-initialised for every key.
        keyPairGenerator.initialize(createKeyGenParameterSpec(keyAlias))
        val keyPair = keyPairGenerator.generateKeyPair()

        val privateKey: PrivateKey = keyPair.private
        val encodedPublicKey: String =
            Base64.getEncoder().encodeToString(keyPair.public.encoded)
        // Expiry is the current time plus KEY_VALIDITY_PERIOD, formatted as text for the server.
        val keyPairExpiryDate =
            keyDateTimeFormatter.format(Instant.now().plus(KEY_VALIDITY_PERIOD))

        return KeyPairGenerationResult(
            privateKey = privateKey,
            encodedPublicKey = encodedPublicKey,
            keyPairExpiryDate = keyPairExpiryDate
        )
    }

    /**
     * The key may only sign and verify on secp256r1 with SHA-256 or SHA-512 digests; SHA-256
     * matches KEY_SIGNATURE_ALGORITHM used in getSignedSessionId.
     */
    private fun createKeyGenParameterSpec(keyAlias: String): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        )

        builder.apply {
            setAlgorithmParameterSpec(ECGenParameterSpec(KEY_GENERATOR_ELLIPTIC_CURVE))
            setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512
            )
            setKeySize(KEY_SIZE)
        }

        return builder.build()
    }

    /**
     * Carries the private key, the Base64 X.509-encoded public key and the formatted expiry from
     * generation to the server calls.
     */
    private data class KeyPairGenerationResult(
        val privateKey: PrivateKey,
        val encodedPublicKey: String,
        val keyPairExpiryDate: String
    )

    private companion object {
        private const val KEY_STORE_NAME = "AndroidKeyStore"
        private const val KEY_SIZE = 256
        private const val KEY_SIGNATURE_ALGORITHM = "SHA256withECDSA"
        private const val KEY_GENERATOR_ELLIPTIC_CURVE = "secp256r1"
        private const val KEY_ALIAS = "Belbero_SSO_session_key_"
        private const val KEY_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"
        private const val SSO_INSTANCE_ID_PARAM_NAME = "sso_instance_id"
        /**
         * Must exceed KEY_ROTATION_PERIOD so a key stays valid through the wait before it signs
         * the next rotation.
         */
        private val KEY_VALIDITY_PERIOD: Duration = Duration.ofMinutes(3)
        private val KEY_ROTATION_PERIOD: Duration = Duration.ofMinutes(1)
    }
}
