/*
 * Implements Belbero as a process-wide singleton that starts WaaSService and then forwards each
 * SDK call to it as a ServiceCommand over one shared WaaSServiceConnection. initialize must run
 * first: it builds the BelberoComponent, takes its message subscription, and starts the service
 * with the config, the subscription's messenger and a reply messenger in the intent extras. That
 * reply messenger binds serviceConnection when a started message arrives and unbinds it on a
 * stopped message. getMessages wraps the same subscription for callers.
 */
package com.belbero.waas

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.belbero.waas.eid.EIDProcess
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.Messages
import com.belbero.waas.service.MessagesImpl
import com.belbero.waas.service.WaaSMessageSubscription
import com.belbero.waas.service.WaaSService
import com.belbero.waas.service.WaaSServiceConnection
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.utils.MessengerThread

/**
 * These are the what codes matched by the reply handler built in initialize: the first triggers
 * bindService and the second triggers unbindService.
 */
const val SERVICE_STARTED_MESSENGER_WHAT = 2341
const val SERVICE_STOPPED_MESSENGER_WHAT = 2342

internal const val BELBERO_MANAGER_TAG = "BelberoManager"

internal class BelberoManager private constructor(
    private val application: Application,
) : Belbero {

    // The messenger thread has to run before the service connection is created
    init {
        MessengerThread.start()
    }

    private val serviceConnection = WaaSServiceConnection()
    /**
     * Becomes true only once startService returns without IllegalStateException, and it is only
     * written under the instance lock in initialize.
     */
    private var initialized = false
    /**
     * Both are lateinit, so setEnvironment and getMessages throw
     * UninitializedPropertyAccessException if called before initialize has assigned component and
     * subscription.
     */
    private lateinit var component: BelberoComponent
    private lateinit var subscription: WaaSMessageSubscription

    override val isInitialized: Boolean get() = initialized

    override fun setEnvironment(environment: Environment) {
        component.environment = environment
    }

    @SuppressLint("HandlerLeak")
    override fun initialize(config: Belbero.Config) {
        // Returns without doing anything when an EIDProcess for this application reports itself
        // started, so that process never starts or binds the service.
        if (EIDProcess.newInstance(application).isStarted()) {
            LocalLogger.d("$BELBERO_MANAGER_TAG: SDK Initialization, skipping because it's ausweis sdk process fork")
            return
        }
        println("Handling initialize with Config: $config")

        when(isInitialized){
            true -> LocalLogger.d("$BELBERO_MANAGER_TAG: SDK Initialization DONE..., isInitialized: $initialized")
            false -> LocalLogger.d("$BELBERO_MANAGER_TAG: SDK Initialization STARTED..., isInitialized: $initialized")
        }

        // Runs on every call, before the lock and the initialized check.
        configureDebuggableWebView()

        // The lock plus the flag check mean that after one successful start, repeated or
        // concurrent calls skip setup; after a failed start, the next call repeats the whole
        // setup.
        synchronized(this) {
            if (!initialized) {
                LocalLogger.d("$BELBERO_MANAGER_TAG: SDK Initialization is IN-PROGRESS..., isInitialized: $initialized")

                component = BelberoComponent.getInstance(application, config)
                subscription = component.subscription

                val intent = Intent(application, WaaSService::class.java)
                // Looper.myLooper()!! throws if the calling thread has no Looper, so initialize
                // must be called from a Looper thread such as the main thread, and bind and unbind
                // then run on that thread.
                val serviceStartedMessenger = Messenger(object : Handler(Looper.myLooper()!!) {
                    override fun handleMessage(msg: Message) {
                        when (msg.what) {
                            SERVICE_STARTED_MESSENGER_WHAT -> {
                                application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                            }
                            SERVICE_STOPPED_MESSENGER_WHAT -> {
                                application.unbindService(serviceConnection)
                            }
                        }
                    }
                })
                // The service reads these three extras by key. bundleOf rejects values of types a
                // Bundle cannot hold, so config must be one of them.
                intent.putExtras(
                    bundleOf(
                        "com.belbero.waas/WaaSService/config" to config,
                        "com.belbero.waas/WaaSService/subscription_messenger" to subscription.messenger,
                        "com.belbero.waas/WaaSService/service_started_messenger" to serviceStartedMessenger,
                    ),
                )
                // startService can throw IllegalStateException, for example when the app is not
                // allowed to start a background service. In that case it is logged, initialized
                // stays false, and component and subscription remain assigned.
                try {
                    application.startService(intent)
                    initialized = true
                    LocalLogger.d("$BELBERO_MANAGER_TAG: SDK initialization FINISHED..., isInitialized: $initialized")

                } catch (e: IllegalStateException) {
                    LocalLogger.i("Service Initialization Glitch", e)
                }
            }
        }
    }

    /**
     * Gives each process whose name differs from the package name (ignoring case) its own WebView
     * data directory named after the process, since WebView cannot share one directory across
     * processes of one app, and turns off contents debugging there. Exceptions, such as
     * setDataDirectorySuffix failing after WebView was already used in the process, are logged and
     * ignored.
     */
    private fun configureDebuggableWebView() {
        try {
            val processName = Application.getProcessName()
            if (processName != null && !application.packageName.equals(processName, true)) {
                WebView.setDataDirectorySuffix(processName)
                WebView.setWebContentsDebuggingEnabled(false)
            }
        } catch (e: Exception) {
            LocalLogger.i("Could not enable debugging web contents", e)
        }
    }

    override fun authenticate(params: Belbero.AuthParams) {
        // Like the other command methods below, this only hands the command to serviceConnection
        // and returns Unit.
        serviceConnection.executeCommand(ServiceCommand.Auth(params))
    }

    override fun authenticateWithEgk() {
        serviceConnection.executeCommand(ServiceCommand.Egk)
    }

    /**
     * Both methods return a new wrapper on each call, and all wrappers share this manager's
     * serviceConnection.
     */
    override fun walletSettings(): WalletSettings = WalletSettingsImpl(serviceConnection)

    override fun firebaseServices(): FirebaseService = FirebaseServiceImpl(serviceConnection)

    override fun cancelJob(traceId: String) {
        serviceConnection.executeCommand(ServiceCommand.Cancel(traceId))
    }

    override fun fcmConsentGranted(granted: Boolean) {
        serviceConnection.executeCommand(ServiceCommand.FCMConsentGranted(granted))
    }

    override fun getMessages(): Messages {
        return MessagesImpl(subscription)
    }

    override fun logout() {
        serviceConnection.executeCommand(ServiceCommand.Logout)
    }

    override fun checkSingleUserMode() {
        serviceConnection.executeCommand(ServiceCommand.CheckSingleUserMode)
    }

    override fun resetTAK() {
        serviceConnection.executeCommand(ServiceCommand.ResetTAK)
    }

    override fun getTakIdIfAvailable() {
        serviceConnection.executeCommand(ServiceCommand.GetTakId)
    }

    companion object {
        private var instance: BelberoManager? = null

        /**
         * Lazily creates the single instance under the companion lock; the application passed on
         * the first call is kept and later arguments are ignored.
         */
        fun getInstance(application: Application): BelberoManager {
            synchronized(this) {
                if (instance == null) {
                    instance = BelberoManager(application)
                }
                return instance!!
            }
        }
    }
}
