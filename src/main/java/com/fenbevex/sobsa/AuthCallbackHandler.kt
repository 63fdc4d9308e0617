/*
 * Coordinates PIN checks, enrollment, signing and transaction requests for one context by loading
 * a config at construction, keeping a ServiceManager session, and handing most work to background
 * tasks on a cached thread pool. start and startListening register receivers and start the session
 * once. scheduleCleanup posts a delayed cleanup that unregisters the network receiver and ends the
 * session, and startListening cancels that cleanup if it runs first. Three PIN callback slots are
 * always checked in the order changePinCallback, pendingCallback, mainCallback, and results are
 * delivered to the first non-null one on the main thread under lock, after which that slot is
 * cleared so each callback fires once. Enrollment and transaction flows share flags in the
 * EnrollmentState singleton (enrolling, paused, cancelled, message), and requests that cannot
 * proceed report a status string through startRequest.
 */
package com.fenbevex.sobsa

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenbevex.sobsa.app.views.ChangePinActivity
import com.fenbevex.sobsa.app.views.TransactionActivity
import com.fenbevex.sobsa.app.views.TwoFcheckActivity
import com.fenbevex.sobsa.core.callbacks.EnrollmentResultCallback
import com.fenbevex.sobsa.core.services.SobsaFcmService
import com.fenbevex.sobsa.core.states.SignatureKeyType

import torremex.`k$1`
import torremex.`l$1`
import torremex.`m$1`

import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * fcmEnabled only matters in start: when true, the push token fetch also requires the
 * PREF_PUSH_ENABLED preference to be set.
 */
class AuthCallbackHandler(
    context: Context,
    fcmEnabled: Boolean
) : ResultCallback, MessageListener {

    /**
     * Created in start only when config is non-null, and a new ServiceManager replaces the old one
     * on every such start call; shutdown stops it and sets it back to null.
     */
    @JvmField var session: ServiceManager? = null
    /**
     * Built lazily in start and reused afterwards; updateNetworkState dereferences it with !!, so
     * start must have run before it is called.
     */
    @JvmField var networkMonitor: ConnectivityMonitor? = null
    @JvmField var receiverRegistered = false
    /**
     * Guards session.start() so it runs once per session; endSession clears it, which lets the
     * next start or startListening call start the session again.
     */
    @JvmField var sessionStarted = false
    /**
     * Highest-priority PIN callback slot: onTimeout, scheduleTimeout, notifyPinResult,
     * processPending and startVerification consult it before pendingCallback and mainCallback.
     */
    @JvmField var changePinCallback: PinCallback? = null
    @JvmField var pendingCallback: PinCallback? = null
    /**
     * Set by scheduleTimeout, even when no callback slot is filled, and cleared by
     * notifyPinResult.
     */
    @JvmField var timeoutPending = false
    /**
     * Consumed by processPending: either passed to runFetch as the expected signature or decrypted
     * into key bytes for the main callback.
     */
    @JvmField var pendingData: String? = null
    @JvmField var pendingAlias: String? = null
    /**
     * Marks a request handed to the executor; processPending only broadcasts the enrollment
     * outcome while this is false, and clears it when no callback slot is filled.
     */
    @JvmField var busy = false
    @JvmField var pendingToken: String? = null
    @JvmField var mainCallback: PinCheckScreen? = null
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, so
     * construction needs a thread with a Looper; the timeout and cleanup runnables are posted
     * here.
     */
    @JvmField val handler: Handler = Handler()
    @JvmField val enrollmentState: EnrollmentState = EnrollmentState.INSTANCE
    /**
     * Replaced in start when it has been shut down; every background task in this class goes
     * through it.
     */
    @JvmField var executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Guards each main-thread runnable that reads a callback slot, calls it and sets it to null.
     */
    @JvmField val lock = Any()
    @JvmField val resultReceiver = ReceiverImpl(this)
    /**
     * Three separate PinRunnable instances, so notifyPinResult can remove exactly the timeout that
     * scheduleTimeout posted for the active slot without touching the others.
     */
    @JvmField val secondaryTimeout = PinRunnable(this)
    @JvmField val primaryTimeout = PinRunnable(this)
    @JvmField val mainTimeout = PinRunnable(this)
    @JvmField val context: Context = context
    @JvmField val keyManager: SecretDecryptor = SecretDecryptor(context)
    @JvmField val storage: BiometricHelper = BiometricHelper(context)
    @JvmField val networkReceiver: CallbackReceiver = CallbackReceiver(this, context)
    /**
     * A single Runnable instance so that handler.removeCallbacks(cleanupTask) in startListening
     * cancels the one posted by scheduleCleanup.
     */
    @JvmField val cleanupTask: Runnable = createCleanupTask(context)
    @JvmField val fcmEnabled: Boolean = fcmEnabled
    /**
     * Null means the module is not initialized: start skips creating a session,
     * setEnrollmentCallback reports MODULE_NOT_INITIALIZED, and shutdown sets it back to null.
     */
    @JvmField var config: ByteArrayJoiner? = null

    /**
     * The config is loaded synchronously on the constructing thread by TokenLoader.call(), after
     * the notification channel is created.
     */
    init {
        SobsaFcmService.createNotificationChannel(context)
        config = TokenLoader(context).call()
    }

    /**
     * Does nothing unless both config and session exist; the task receives the payload, the
     * config's iv, the retry count stored in Prefs and the token.
     */
    fun startRequest(payload: String?, token: String?) {
        val currentConfig = config
        if (currentConfig != null) {
            val currentSession = session
            if (currentSession != null) {
                val task = SessionTask(
                    currentSession,
                    payload,
                    currentConfig.iv,
                    Prefs.getRetryCount(context),
                    token
                )
                val target: AuthCallbackHandler?
                val submitted: Boolean
                if (Integer.parseInt("") != 0) {
                    target = null
                    submitted = false
                } else {
                    executor.submit(task)
                    submitted = true
                    target = this
                }
                target!!.busy = submitted
                val seed = `l$1`.endsWith()
                `l$1`.endsWith(if (seed * 3 % seed == 0) "" else `m$1`.toString(50, ""), 1591)
                val seed2 = `l$1`.endsWith()
                `l$1`.endsWith(if (seed2 * 5 % seed2 != 0) StringDecoder.decode(108, "") else "", 140)
            }
        }
    }

    /**
     * Runs TokenSaveTask on the executor but blocks the caller on get(), so the result is known
     * when it returns: true only when a new config came back and replaced the field. A null
     * timestamp, data or config throws inside the callable, which surfaces as ExecutionException
     * and yields false, as does an interruption.
     */
    fun syncConfig(data: String?, timestamp: String?): Boolean {
        val task = Callable {
            val updatedConfig = TokenSaveTask(timestamp!!, data!!, config!!, null, context).call()
            if (updatedConfig != null) {
                config = updatedConfig
                true
            } else {
                false
            }
        }
        return try {
            executor.submit(task).get()
        } catch (e: ExecutionException) {
            Log.getStackTraceString(e)
            false
        } catch (e: InterruptedException) {
            Log.getStackTraceString(e)
            false
        }
    }

    fun scheduleCleanup() {
        val seed = StringDecoder.seed()
        StringDecoder.decode(51, if (seed * 2 % seed != 0) StringDecoder.decode(88, "") else "")
        val first: Int
        val second: Int
        if (Integer.parseInt("") != 0) {
            first = 0
            second = 1
        } else {
            first = 50
            second = 100
        }
        val key = second + first
        val seed2 = StringDecoder.seed()
        StringDecoder.decode(key, if (seed2 * 4 % seed2 == 0) "" else `k$1`.startsWith("", 102))
        // Cleanup runs one second later; if startListening is called within that second it removes
        // this callback and the network receiver and session stay in place.
        handler.postDelayed(cleanupTask, 1000L)
        // The local result receiver is unregistered at once, unlike the network receiver, which
        // waits for the delayed cleanup.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver)
    }

    /**
     * Fails only the first non-null slot in priority order; when all three are null nothing is
     * posted. The runnable fails that slot's callback with onFailed and clears it under lock on
     * the main thread.
     */
    fun onTimeout() {
        val seed = StringDecoder.seed()
        StringDecoder.decode(1537, if (seed * 5 % seed != 0) `k$1`.startsWith("", 118) else "")
        val runnable: Runnable
        if (changePinCallback != null) {
            runnable = Runnable {
                synchronized(lock) {
                    val callback = changePinCallback
                    val check = `m$1`.toString_2()
                    Exception(`m$1`.toString(162, if (check * 4 % check == 0) "" else `l$1`.endsWith("", 66)))
                    (callback as ChangePinActivity).onFailed()
                    changePinCallback = null
                }
            }
        } else if (pendingCallback != null) {
            runnable = Runnable {
                synchronized(lock) {
                    val callback = pendingCallback
                    val check = `k$1`.startsWith()
                    Exception(`k$1`.startsWith(if (check * 4 % check != 0) StringDecoder.decode(86, "") else "", 4))
                    (callback as ChangePinActivity).onFailed()
                    pendingCallback = null
                }
            }
        } else {
            if (mainCallback == null) {
                return
            }
            runnable = Runnable {
                synchronized(lock) {
                    val callback = mainCallback
                    val check = StringDecoder.seed()
                    Exception(StringDecoder.decode(114, if (check * 5 % check == 0) "" else `l$1`.endsWith("", 14)))
                    (callback as PinHandler).onFailed()
                    mainCallback = null
                }
            }
        }
        runOnMainThread(runnable)
    }

    fun resetState() {
        val seed = StringDecoder.seed()
        StringDecoder.decode(-20, if (seed * 3 % seed != 0) StringDecoder.decode(121, "") else "")
        // Acts only when enrollment is not paused and a flow is marked as enrolling; it then
        // broadcasts ACTION_DISMISS and resets the shared enrollment state.
        if (!enrollmentState.paused) {
            if (enrollmentState.enrolling) {
                val intent = Intent(KeyNames.ACTION_DISMISS)
                val step: Int
                val target: AuthCallbackHandler?
                if (Integer.parseInt("") != 0) {
                    step = 15
                    target = null
                } else {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    step = 14
                    target = this
                }
                if (step != 0) {
                    target!!.enrollmentState.reset()
                }
                val seed2 = StringDecoder.seed()
                StringDecoder.decode(74, if (seed2 * 4 % seed2 != 0) StringDecoder.decode(76, "") else "")
            }
        }
    }

    fun processPending() {
        val seed = StringDecoder.seed()
        StringDecoder.decode(45, if (seed * 2 % seed != 0) `l$1`.endsWith("", 21) else "")
        // With a flow in progress and no request in flight, the outcome is broadcast instead of
        // calling a PIN callback: cancelled set by notifyTwoFactorRequired gives
        // ACTION_TWO_FACTOR_DONE, while cancelled cleared by startTransaction gives
        // ACTION_TRANSACTION_DONE.
        if (enrollmentState.enrolling && !busy) {
            val action = if (enrollmentState.cancelled) KeyNames.ACTION_TWO_FACTOR_DONE else KeyNames.ACTION_TRANSACTION_DONE
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
            enrollmentState.reset()
        } else {
            // Change-PIN path: pendingData and pendingAlias go to runFetch, which saves them
            // through TokenSaveTask off the main thread with a ChangePinHandler bound to the main
            // looper.
            if (changePinCallback != null) {
                val seed2 = StringDecoder.seed()
                StringDecoder.decode(649, if (seed2 * 3 % seed2 != 0) `m$1`.toString(72, "") else "")
                val fetchHandler: ChangePinHandler?
                val target: AuthCallbackHandler?
                if (Integer.parseInt("") != 0) {
                    fetchHandler = null
                    target = null
                } else {
                    fetchHandler = ChangePinHandler(this, Looper.getMainLooper())
                    target = this
                }
                target!!.runFetch(pendingData, pendingAlias, fetchHandler)
            } else {
                if (pendingCallback == null) {
                    // Main-callback path: pendingData is decrypted with the config's mac, cleared,
                    // and the resulting key bytes are written through KeyStoreWriter; success
                    // calls onCompleted, failure calls onFailed. This path returns early, so
                    // pendingAlias is not cleared here.
                    if (mainCallback != null) {
                        try {
                            val data = pendingData
                            val keyBytes: ByteArray?
                            val target: AuthCallbackHandler?
                            if (Integer.parseInt("") != 0) {
                                keyBytes = null
                                target = null
                            } else {
                                keyBytes = AesCrypto.crypt(data, config!!.mac, false)
                                target = this
                            }
                            target!!.pendingData = null
                            val runnable: Runnable
                            if (KeyStoreWriter(keyBytes!!, context, null).call()) {
                                // The slot is checked again because a timeout or PIN result may
                                // have cleared it while the key was being written.
                                if (mainCallback == null) {
                                    return
                                }
                                runnable = Runnable {
                                    synchronized(lock) {
                                        (mainCallback as PinHandler).onCompleted()
                                        mainCallback = null
                                    }
                                }
                            } else {
                                if (mainCallback == null) {
                                    return
                                }
                                runnable = Runnable {
                                    synchronized(lock) {
                                        (mainCallback as PinHandler).onFailed()
                                        mainCallback = null
                                    }
                                }
                            }
                            runOnMainThread(runnable)
                            return
                        } catch (e: Exception) {
                            if (mainCallback != null) {
                                runOnMainThread(Runnable { resetOnError(e) })
                            }
                            return
                        }
                    }
                    // Reached only when all three slots are empty; the only effect is releasing
                    // the busy flag.
                    if (busy) {
                        busy = false
                    }
                    return
                }
                val seed3 = StringDecoder.seed()
                StringDecoder.decode(224, if (seed3 * 5 % seed3 == 0) "" else `l$1`.endsWith("", 115))
                // Pending-callback path: the slot is re-read inside the runnable because it may
                // have been cleared between posting and running.
                runOnMainThread(Runnable {
                    if (pendingCallback != null) {
                        synchronized(lock) {
                            (pendingCallback as ChangePinActivity).onCompleted()
                            pendingCallback = null
                        }
                    }
                })
            }
            // Only the change-PIN and pending-callback paths reach this point; the main-callback
            // path has already returned.
            pendingData = null
            pendingAlias = null
        }
    }

    /**
     * Posts the timeout runnable for the first filled slot after 10,000 ms; notifyPinResult
     * removes it when a result arrives first, otherwise the runnable fires.
     */
    fun scheduleTimeout() {
        val seed = `m$1`.toString_2()
        `m$1`.toString(48, if (seed * 2 % seed == 0) "" else `l$1`.endsWith("", 34))
        timeoutPending = true
        val callback: Runnable = if (changePinCallback != null) {
            primaryTimeout
        } else if (pendingCallback != null) {
            secondaryTimeout
        } else if (mainCallback == null) {
            return
        } else {
            mainTimeout
        }
        handler.postDelayed(callback, 10_000L)
    }

    fun createCleanupTask(context: Context): Runnable {
        return Runnable { cleanup(context) }
    }

    /**
     * Reached through the delayed cleanupTask; it clears the registration flag, drops the network
     * receiver and ends the session.
     */
    fun cleanup(activeContext: Context) {
        val seed = `k$1`.startsWith()
        `k$1`.startsWith(if (seed * 2 % seed == 0) "" else `k$1`.startsWith("", 3), 4)
        receiverRegistered = false
        val seed2 = `m$1`.toString_2()
        `m$1`.toString(64, if (seed2 * 3 % seed2 != 0) `l$1`.endsWith("", 115) else "")
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when start never ran, and that case is ignored so endSession
        // still runs.
        try {
            activeContext.unregisterReceiver(networkReceiver)
        } catch (e: IllegalArgumentException) {
            // the receiver was not registered
        }
        endSession(activeContext)
    }

    /**
     * Fire-and-forget variant of syncConfig: the config is only replaced when TokenSaveTask
     * returns non-null, and the caller is not told the outcome.
     */
    fun runFetch(expectedSignature: String?, audit: String?, handler: ChangePinHandler?) {
        val fetchHandler: Handler? = handler
        val seed = `l$1`.endsWith()
        `l$1`.endsWith(if (seed * 2 % seed != 0) StringDecoder.decode(64, "") else "", 7)
        val task = Runnable {
            val savedConfig = TokenSaveTask(audit!!, expectedSignature!!, config!!, fetchHandler, context).call()
            if (savedConfig != null) {
                config = savedConfig
            }
        }
        executor.submit(task)
    }

    /**
     * Tears down in a fixed order: stored data, config, monitor state, session, then preferences.
     * Because session is set to null before endSession runs, endSession finds no session, signs
     * and flushes nothing, and only resets sessionStarted.
     */
    fun shutdown() {
        ClearStorageTask(context).clearStorage()
        config = null
        networkMonitor?.let {
            it.initialized = false
            it.updateState()
        }
        val currentSession = session
        if (currentSession != null) {
            currentSession.stop()
            session = null
        }
        receiverRegistered = false
        endSession(context)
        PreferenceCleaner.clear(context)
    }

    /**
     * Synchronized with startListening on this instance. It can be called again: the executor is
     * recreated if it was shut down, the monitor is created once, a fresh session is built
     * whenever config exists, and the network receiver is registered on each call.
     */
    @Synchronized
    fun start(activeContext: Context) {
        val seed = `m$1`.toString_2()
        `m$1`.toString(4, if (seed * 2 % seed == 0) "" else `k$1`.startsWith("", 116))
        val currentExecutor: ExecutorService? = executor
        if (currentExecutor == null || currentExecutor.isShutdown) {
            executor = Executors.newCachedThreadPool()
            val seed2 = `m$1`.toString_2()
            `m$1`.toString(260, if (seed2 * 5 % seed2 != 0) StringDecoder.decode(39, "") else "")
        }
        if (networkMonitor == null) {
            networkMonitor = ConnectivityMonitor(activeContext)
            val seed2 = `m$1`.toString_2()
            `m$1`.toString(825, if (seed2 * 4 % seed2 == 0) "" else StringDecoder.decode(17, ""))
        }
        val monitor = networkMonitor!!
        // The monitor is told whether a config is loaded before its state is recomputed, so an
        // uninitialized module is reflected even while the network is up.
        monitor.initialized = config != null
        monitor.updateState()
        val seed3 = `m$1`.toString_2()
        activeContext.registerReceiver(
            networkReceiver,
            IntentFilter(`m$1`.toString(6, if (seed3 * 2 % seed3 != 0) StringDecoder.decode(87, "") else ""))
        )
        val seed4 = `m$1`.toString_2()
        `m$1`.toString(-27, if (seed4 * 3 % seed4 == 0) "" else `k$1`.startsWith("", 90))

        val currentConfig = config
        if (currentConfig != null) {
            session = ServiceManager(activeContext, currentConfig, this)
        }

        // Runs after the monitor exists, which updateNetworkState requires.
        updateNetworkState(activeContext)

        val audit = session
        if (audit != null && !sessionStarted) {
            sessionStarted = true
            audit.start()
        }

        // The push token is fetched when FCM is off or the user enabled push, and only if a config
        // exists and the stored retry count is non-zero; for example, fcmEnabled true with the
        // preference false skips the fetch.
        if ((!fcmEnabled || Prefs.getPrefs(activeContext).getBoolean(KeyNames.PREF_PUSH_ENABLED, false)) &&
            config != null &&
            Prefs.getRetryCount(activeContext) != 0
        ) {
            val fetcher = FirebaseTokenFetcher(activeContext, config!!)
            executor.submit(fetcher)
        }
    }

    @Synchronized
    fun startListening(activeContext: Context) {
        val seed = `l$1`.endsWith()
        val encoded = if (seed * 2 % seed == 0) "" else `k$1`.startsWith("", 119)
        if (Integer.parseInt("") == 0) {
            `l$1`.endsWith(encoded, 62)
        }
        // Cancels a cleanup still waiting from scheduleCleanup, so a quick stop-and-restart keeps
        // the network receiver and session alive.
        handler.removeCallbacks(cleanupTask)
        receiverRegistered = true
        LocalBroadcastManager.getInstance(activeContext)
            .registerReceiver(resultReceiver, IntentFilter(ActionConstants.ACTION_RESULT))
        // start runs only when the session has not been started, so repeated calls only
        // re-register the result receiver.
        if (!sessionStarted) {
            start(activeContext)
        }
    }

    /**
     * Signs a closing header from the config and the session's zeroKey, then flushes it on the
     * executor. Signing errors mean nothing is sent, yet sessionStarted is reset in every case.
     */
    fun endSession(activeContext: Context) {
        val currentSession = session
        if (currentSession != null) {
            val seed = `l$1`.endsWith()
            `l$1`.endsWith(if (seed * 2 % seed == 0) "" else `k$1`.startsWith("", 51), -34)
            try {
                val signedHeader = RequestSigner.sign(activeContext, config, currentSession.zeroKey)
                val enqueueTask = if (Integer.parseInt("") != 0) null else EnqueueTask(currentSession, signedHeader)
                val runnable = Runnable { flushSession(enqueueTask) }
                executor.submit(runnable)
            } catch (ignored: InvalidKeyException) {
                // signing failed, nothing is sent
            } catch (ignored: NoSuchAlgorithmException) {
                // signing failed, nothing is sent
            } catch (ignored: IOException) {
                // signing failed, nothing is sent
            }
        }
        sessionStarted = false
    }

    /**
     * Both actions are submitted as separate tasks on the cached pool, so this method does not fix
     * the order in which they run.
     */
    fun syncAll() {
        val seed = `k$1`.startsWith()
        val encoded = if (seed * 3 % seed == 0) "" else `k$1`.startsWith("", 29)
        if (Integer.parseInt("") == 0) {
            `k$1`.startsWith(encoded, 96)
        }
        executor.submit(ZeroPayloadTask(context, config))
        executor.submit(Runnable { shutdown() })
    }

    /**
     * Chooses a status for startRequest: not enrolled gives STATUS_NOT_ENROLLED, and a request
     * type outside PRIMARY, SECONDARY and TERTIARY gives STATUS_INVALID_TYPE. A matching type runs
     * KeyEnrollTask and reports nothing here unless it throws, which gives STATUS_SIGN_ERROR.
     */
    fun authenticate(payload: String?, requestId: String?) {
        val status: String
        if (keyManager.keyType == SignatureKeyType.NOT_ENROLLED) {
            status = KeyNames.STATUS_NOT_ENROLLED
        } else {
            val requestType = KeyRequestType.fromValue(payload)
            if (requestType == KeyRequestType.PRIMARY ||
                requestType == KeyRequestType.SECONDARY ||
                requestType == KeyRequestType.TERTIARY
            ) {
                try {
                    KeyEnrollTask(
                        keyManager.prefs,
                        session,
                        requestId,
                        config,
                        context,
                        requestType
                    ).execute()
                    return
                } catch (e: Exception) {
                    startRequest(requestId, KeyNames.STATUS_SIGN_ERROR)
                    return
                }
            }
            status = KeyNames.STATUS_INVALID_TYPE
        }
        startRequest(requestId, status)
    }

    /**
     * Counts the device as connected only when the active network's capabilities include Wi-Fi,
     * cellular or Ethernet; a missing manager or missing capabilities leave it disconnected.
     */
    fun updateNetworkState(activeContext: Context) {
        val seed = `k$1`.startsWith()
        val manager = activeContext.getSystemService(
            `k$1`.startsWith(if (seed * 3 % seed == 0) "" else `m$1`.toString(71, ""), 216)
        ) as ConnectivityManager?
        var isConnected = false
        if (manager != null) {
            val network = manager.getNetworkCapabilities(manager.activeNetwork)
            if (network != null &&
                (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            ) {
                isConnected = true
            }
        }
        val seed2 = `k$1`.startsWith()
        `k$1`.startsWith(if (seed2 * 3 % seed2 == 0) "" else StringDecoder.decode(69, ""), 76)
        val monitor = networkMonitor!!
        monitor.networkAvailable = isConnected
        monitor.updateState()
    }

    /**
     * While paused, a given callback is stored only if a config exists; without one it is answered
     * at once, on the caller's thread, with MODULE_NOT_INITIALIZED. Unpausing or passing null
     * clears any stored callback.
     */
    fun setEnrollmentCallback(isPaused: Boolean, callback: EnrollmentResultCallback?) {
        val seed = `l$1`.endsWith()
        `l$1`.endsWith(if (seed * 4 % seed == 0) "" else `m$1`.toString(81, ""), 6)
        enrollmentState.paused = isPaused
        if (isPaused && callback != null) {
            if (config != null) {
                enrollmentState.resultCallback = callback
            } else {
                callback.onEnrollmentResult(EnrollmentResultCallback.Result.MODULE_NOT_INITIALIZED)
            }
        } else {
            enrollmentState.resultCallback = null
        }
    }

    /**
     * decryptPayload runs outside the try, so its exceptions reach the caller. A false check
     * reports STATUS_VERIFY_FAILED, UnsupportedOperationException reports STATUS_UNSUPPORTED, and
     * other exceptions are caught with no status sent.
     */
    fun signWithKey(payload: String?, requestId: String?) {
        if (keyManager.keyType == SignatureKeyType.NOT_ENROLLED) {
            startRequest(requestId, KeyNames.STATUS_NOT_ENROLLED)
        } else {
            val challenge = keyManager.decryptPayload(payload)
            try {
                if (!KeyCheckTask(context, session, requestId, config, keyManager.prefs, challenge).call()) {
                    startRequest(requestId, KeyNames.STATUS_VERIFY_FAILED)
                }
            } catch (e: UnsupportedOperationException) {
                startRequest(requestId, KeyNames.STATUS_UNSUPPORTED)
            } catch (e: Exception) {
                Log.getStackTraceString(e)
            }
        }
    }

    /**
     * Does nothing unless enrollment is paused. The callback is read into a local first, so
     * clearing paused and resultCallback right away on this thread does not stop the posted
     * notification.
     */
    fun notifyEnrollmentResult(success: Boolean) {
        if (enrollmentState.paused) {
            val resultCallback = enrollmentState.resultCallback
            if (resultCallback != null) {
                runOnMainThread(Runnable {
                    val result = if (success) {
                        EnrollmentResultCallback.Result.SUCCESS
                    } else {
                        EnrollmentResultCallback.Result.FAILED
                    }
                    resultCallback.onEnrollmentResult(result)
                })
            }
            enrollmentState.paused = false
            enrollmentState.resultCallback = null
        }
    }

    /**
     * Only a paused enrollment accepts a PIN; otherwise STATUS_ENROLLMENT_DISABLED is reported
     * with the pin as the first argument to startRequest.
     */
    fun enroll(pin: String?, isChangePin: Boolean) {
        if (enrollmentState.paused) {
            val seed = `l$1`.endsWith()
            val encoded = if (seed * 2 % seed != 0) `m$1`.toString(87, "") else ""
            if (Integer.parseInt("") == 0) {
                `l$1`.endsWith(encoded, 236)
            }
            val task = Callable { enrollWhenReady(pin, isChangePin) }
            executor.submit(task)
        } else {
            startRequest(pin, KeyNames.STATUS_ENROLLMENT_DISABLED)
        }
    }

    fun startVerification(payload: String?) {
        val seed = StringDecoder.seed()
        StringDecoder.decode(238, if (seed * 4 % seed == 0) "" else `k$1`.startsWith("", 38))
        val retryBytes = Prefs.getRetryBytes(context)
        val deviceId = DeviceId.deviceIdBytes()
        // Only building or submitting the task can land in the catch, for example when the
        // executor rejects it; errors raised while the task runs stay on the executor.
        try {
            val task = KeyedCallable(session, retryBytes, deviceId, config, payload)
            executor.submit(task)
        } catch (e: Exception) {
            // On failure the first filled slot in priority order gets onFailed on the main thread;
            // with all slots empty nothing is posted.
            val runnable: Runnable
            if (changePinCallback != null) {
                runnable = Runnable {
                    synchronized(lock) {
                        (changePinCallback as ChangePinActivity).onFailed()
                        changePinCallback = null
                    }
                }
            } else if (pendingCallback != null) {
                runnable = Runnable {
                    synchronized(lock) {
                        (pendingCallback as ChangePinActivity).onFailed()
                        pendingCallback = null
                    }
                }
            } else {
                if (mainCallback == null) {
                    return
                }
                runnable = Runnable {
                    synchronized(lock) {
                        (mainCallback as PinHandler).onFailed()
                        mainCallback = null
                    }
                }
            }
            runOnMainThread(runnable)
        }
    }

    fun startCapture(puk: String?, reinitialize: Boolean, callback: InitCallback?) {
        val seed = `l$1`.endsWith()
        // Each call starts a new HandlerThread; it must be started before its looper is read, and
        // that looper is where ResultHandler delivers results to the callback.
        val handlerThread = HandlerThread(
            `l$1`.endsWith(if (seed * 5 % seed == 0) "" else `l$1`.endsWith("", 51), 113)
        )
        handlerThread.start()
        val task = TokenFetchTask(
            context,
            puk,
            reinitialize,
            ResultHandler(callback, handlerThread.looper),
            this
        )
        executor.submit(task)
    }

    /**
     * Runs on the executor after endSession; it stops the session before broadcasting the signed
     * payload through the task's sender, and needs session to still be non-null at that point.
     */
    fun flushSession(task: EnqueueTask?) {
        val currentSession = session!!
        currentSession.stop()
        try {
            val payload = task!!.payload
            val seed = `m$1`.toString_2()
            `m$1`.toString(120, if (seed * 4 % seed != 0) `k$1`.startsWith("", 6) else "")
            task.core.sender.broadcast(payload)
        } catch (ignored: InterruptedException) {
            // sending was interrupted
        }
    }

    /**
     * The callback is captured before the long-running task so that a later clear of
     * enrollmentState.resultCallback does not affect it. An existing key file selects
     * FileKeyManager over KeystoreKeyManager, and isChangePin selects EcKeyStore over the cipher
     * helper. Only failure is reported here, as FAILED plus STATUS_SIGN_ERROR on the main thread.
     */
    override fun enrollWhenReady(pin: String?, isChangePin: Boolean): Void? {
        val resultCallback = enrollmentState.resultCallback
        val provider = keyManager.prefs
        val authenticator: RsaKeyManager = if (FileUtils.fileExists(provider.context, LibraryNames.FILE_KEY)) {
            FileKeyManager(provider.context)
        } else {
            KeystoreKeyManager()
        }
        val signer: KeyHandler = if (isChangePin) {
            EcKeyStore(provider.context, provider)
        } else {
            provider.createCipherHelper()
        }
        val enrolled = SignTransactionTask(authenticator, signer, session, pin, config, context, isChangePin).call() as Boolean
        if (resultCallback != null) {
            runOnMainThread(Runnable {
                if (!enrolled) {
                    resultCallback.onEnrollmentResult(EnrollmentResultCallback.Result.FAILED)
                    startRequest(pin, KeyNames.STATUS_SIGN_ERROR)
                }
            })
        }
        return null
    }

    /**
     * Fails the main callback and clears it under the same lock as the other callback runnables.
     */
    fun resetOnError(e: Exception) {
        synchronized(lock) {
            (mainCallback as PinHandler).onFailed()
            mainCallback = null
        }
    }

    /**
     * The challenge key becomes the task's name and its source string is sent as UTF-8 bytes, the
     * default for Kotlin's toByteArray().
     */
    fun startSigning(signingString: String?, challenge: ParsedPair) {
        val seed = `k$1`.startsWith()
        val encoded = if (seed * 4 % seed != 0) `k$1`.startsWith("", 94) else ""
        val keys: SecretDecryptor?
        val activeContext: Context?
        if (Integer.parseInt("") != 0) {
            keys = null
            activeContext = null
        } else {
            `k$1`.startsWith(encoded, 109)
            keys = keyManager
            activeContext = context
        }
        val currentSession = session
        val name = challenge.key
        val currentConfig = config
        val bytes = challenge.source.toByteArray()
        val task = HmacSignTask(
            keys!!.prefs.createCipherHelper(),
            activeContext,
            currentSession,
            name,
            currentConfig,
            signingString,
            false,
            null,
            bytes,
            2
        )
        executor.submit(task)
    }

    /**
     * Clears paused, then starts a two-factor flow only when none is running; setting cancelled to
     * true makes processPending later broadcast ACTION_TWO_FACTOR_DONE and makes the next
     * startTransaction cancel this flow. A flow that is already running reports STATUS_BUSY.
     */
    override fun notifyTwoFactorRequired(requestId: String?) {
        enrollmentState.paused = false
        if (!enrollmentState.enrolling) {
            val manager: LocalBroadcastManager?
            val startIntent: Intent?
            if (Integer.parseInt("") != 0) {
                manager = null
                startIntent = null
            } else {
                enrollmentState.enrolling = true
                enrollmentState.cancelled = true
                enrollmentState.message = requestId
                manager = LocalBroadcastManager.getInstance(context)
                startIntent = Intent(KeyNames.ACTION_TWO_FACTOR_STARTED)
            }
            manager!!.sendBroadcast(startIntent!!)
            val seed = `l$1`.endsWith()
            `l$1`.endsWith(if (seed * 3 % seed != 0) StringDecoder.decode(118, "") else "", -16)
            val intent = Intent(context, TwoFcheckActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is not necessarily an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val seed2 = `l$1`.endsWith()
            intent.putExtra(
                `l$1`.endsWith(if (seed2 * 2 % seed2 == 0) "" else `m$1`.toString(86, ""), 136),
                requestId
            )
            context.startActivity(intent)
        } else {
            startRequest(requestId, KeyNames.STATUS_BUSY)
        }
    }

    /**
     * Removes only the timeout matching the filled slot. errorCode -1 means locked and takes
     * precedence over success; otherwise success chooses onPinAccepted and failure onPinRejected,
     * and both receive errorCode.
     */
    fun notifyPinResult(success: Boolean, errorCode: Int) {
        val seed = `k$1`.startsWith()
        `k$1`.startsWith(if (seed * 4 % seed == 0) "" else `k$1`.startsWith("", 85), 216)
        timeoutPending = false
        val callback: Runnable = if (changePinCallback != null) {
            handler.removeCallbacks(primaryTimeout)
            if (-1 == errorCode) {
                Runnable {
                    synchronized(lock) {
                        (changePinCallback as ChangePinActivity).onPinLocked()
                        changePinCallback = null
                    }
                }
            } else if (success) {
                Runnable {
                    synchronized(lock) {
                        (changePinCallback as ChangePinActivity).onPinAccepted(errorCode)
                        changePinCallback = null
                    }
                }
            } else {
                Runnable {
                    synchronized(lock) {
                        (changePinCallback as ChangePinActivity).onPinRejected(errorCode)
                        changePinCallback = null
                    }
                }
            }
        } else if (pendingCallback != null) {
            handler.removeCallbacks(secondaryTimeout)
            if (-1 == errorCode) {
                Runnable {
                    synchronized(lock) {
                        (pendingCallback as ChangePinActivity).onPinLocked()
                        pendingCallback = null
                    }
                }
            } else if (success) {
                Runnable {
                    synchronized(lock) {
                        (pendingCallback as ChangePinActivity).onPinAccepted(errorCode)
                        pendingCallback = null
                    }
                }
            } else {
                Runnable {
                    synchronized(lock) {
                        (pendingCallback as ChangePinActivity).onPinRejected(errorCode)
                        pendingCallback = null
                    }
                }
            }
        } else if (mainCallback != null) {
            handler.removeCallbacks(mainTimeout)
            if (-1 == errorCode) {
                Runnable {
                    synchronized(lock) {
                        (mainCallback as PinHandler).onPinLocked()
                        mainCallback = null
                    }
                }
            } else if (success) {
                Runnable {
                    synchronized(lock) {
                        (mainCallback as PinHandler).onPinAccepted(errorCode)
                        mainCallback = null
                    }
                }
            } else {
                Runnable {
                    synchronized(lock) {
                        (mainCallback as PinHandler).onPinRejected(errorCode)
                        mainCallback = null
                    }
                }
            }
        } else {
            // With no callback slot filled, the result is broadcast instead, with errorCode as an
            // extra; only an accepted PIN resets the enrollment state.
            val intent: Intent
            if (success) {
                intent = Intent(KeyNames.ACTION_PIN_ACCEPTED)
                enrollmentState.reset()
            } else {
                intent = Intent(KeyNames.ACTION_PIN_REJECTED)
            }
            val seed2 = `k$1`.startsWith()
            intent.putExtra(
                `k$1`.startsWith(if (seed2 * 3 % seed2 != 0) `k$1`.startsWith("", 80) else "", 123),
                errorCode
            )
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            return
        }
        runOnMainThread(callback)
    }

    fun startTransaction(payload: ByteArray, requestId: String?, token: String?) {
        enrollmentState.paused = false
        var manager: LocalBroadcastManager? = null
        // A pending two-factor flow is cancelled first: its stored request is answered with
        // STATUS_CANCELLED, the screen is dismissed, the state is reset, and the calling thread
        // sleeps one second before continuing.
        if (enrollmentState.cancelled) {
            val seed = StringDecoder.seed()
            StringDecoder.decode(179, if (seed * 4 % seed == 0) "" else `l$1`.endsWith("", 115))
            val dismissIntent: Intent?
            if (Integer.parseInt("") != 0) {
                dismissIntent = null
            } else {
                startRequest(enrollmentState.message, KeyNames.STATUS_CANCELLED)
                dismissIntent = Intent(KeyNames.ACTION_DISMISS)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(dismissIntent!!)
            enrollmentState.reset()
            try {
                Thread.sleep(1000L)
            } catch (ignored: Exception) {
                // the pause is best effort
            }
        }

        val status: String
        if (!enrollmentState.enrolling) {
            // The payload is decoded as UTF-8, the default for String(ByteArray) in Kotlin; a
            // payload with no parsed entries is answered with STATUS_EMPTY_TRANSACTION and no
            // screen is shown.
            if (!ParsedPair("", String(payload)).parseEntries().isEmpty()) {
                val startIntent: Intent?
                if (Integer.parseInt("") != 0) {
                    startIntent = null
                } else {
                    // Setting cancelled to false here makes processPending later broadcast
                    // ACTION_TRANSACTION_DONE for this flow.
                    enrollmentState.enrolling = true
                    enrollmentState.cancelled = false
                    enrollmentState.message = requestId
                    manager = LocalBroadcastManager.getInstance(context)
                    startIntent = Intent(KeyNames.ACTION_TRANSACTION_STARTED)
                }
                manager!!.sendBroadcast(startIntent!!)

                val intent = Intent(context, TransactionActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val seed = `l$1`.endsWith()
                intent.putExtra(
                    `l$1`.endsWith(if (seed * 3 % seed == 0) "" else `l$1`.endsWith("", 82), 3),
                    requestId
                )
                val seed2 = `l$1`.endsWith()
                intent.putExtra(
                    `l$1`.endsWith(if (seed2 * 5 % seed2 == 0) "" else StringDecoder.decode(17, ""), 186),
                    payload
                )
                val seed3 = `l$1`.endsWith()
                intent.putExtra(
                    `l$1`.endsWith(if (seed3 * 2 % seed3 == 0) "" else `m$1`.toString(103, ""), 3),
                    token
                )
                context.startActivity(intent)
                return
            }
            status = KeyNames.STATUS_EMPTY_TRANSACTION
        } else {
            // A flow that is still marked as enrolling after the cancellation step is rejected as
            // busy.
            status = KeyNames.STATUS_BUSY
        }
        startRequest(requestId, status)
    }

    companion object {
        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // post returns at once; the runnable runs later on the main thread, which is why each
            // callback runnable re-reads its slot under lock.
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }
}
