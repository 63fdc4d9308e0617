/*
 * Runs the WaaS background service. Each start intent must carry a config and two Messengers. From
 * these it builds a WaaSServiceComponent, sends responses to the subscription Messenger, queues an
 * Init command and then tells the starter it has started. onBind returns the command dispatcher's
 * binder, so onStartCommand must create component first or the lateinit access throws. The service
 * is also a CoroutineScope on the main dispatcher with a supervisor job, and coroutine failures go
 * to the component's error handler. It installs a process-wide uncaught exception handler on
 * create and puts the previous one back on destroy.
 */
package com.belbero.waas.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.belbero.waas.Belbero
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.applyLocale
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal class WaaSService : Service(), CoroutineScope {

    companion object {
       const val EXTRA_SUBSCRIPTION_MESSENGER = "com.belbero.waas/WaaSService/subscription_messenger"
       const val EXTRA_CONFIG = "com.belbero.waas/WaaSService/config"
       const val EXTRA_SERVICE_STARTED_MESSENGER = "com.belbero.waas/WaaSService/service_started_messenger"
    }

    lateinit var component: WaaSServiceComponent
    private var config: Belbero.Config? = null
    /**
     * SupervisorJob lets one failing child coroutine end without cancelling the others in this
     * scope.
     */
    private val job: Job = SupervisorJob()
    private var previousUncaughtHandler: Thread.UncaughtExceptionHandler? = null
    private var uncaughtHandler: Thread.UncaughtExceptionHandler? = null
    override val coroutineContext: CoroutineContext = job +
        Dispatchers.Main.immediate +
        CoroutineName("WaaSService") +
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                component.waaSErrorHandler.handle(WaaSGeneralException(exception))
            }
        }

    override fun onCreate() {
        super.onCreate()
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        previousUncaughtHandler = defaultHandler
        // The handler cancels this scope's coroutines and reports the crash with the thread name.
        // It then forwards to the previous default handler, so the usual crash handling still
        // runs.
        val handler = Thread.UncaughtExceptionHandler { thread, exception ->
            this.cancel()
            component.waaSErrorHandler.handle(WaaSGeneralException(exception, "Thread: ${thread.name}"))
            defaultHandler?.uncaughtException(thread, exception)
        }
        uncaughtHandler = handler
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    override fun onDestroy() {
        // The previous handler is restored only if ours is still installed, so a handler that
        // other code set later is not replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() === uncaughtHandler) {
            Thread.setDefaultUncaughtExceptionHandler(previousUncaughtHandler)
        }
        uncaughtHandler = null
        previousUncaughtHandler = null
        // Cancelling the scope cancels the job and every coroutine launched in it before the
        // MessengerThread is stopped.
        this.cancel()
        MessengerThread.stop()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent skips all setup. START_NOT_STICKY keeps the system from restarting the
        // service with a null intent after it is killed.
        intent?.let {
            requireNotNull(intent.extras) { "WaaS Service is started with intent that does not have extras" }
                .run {
                    config = requireNotNull(getParcelable<Belbero.Config>(EXTRA_CONFIG)) {
                        "Config object is not passed to WaaS Service"
                    }
                }
            val subscriptionMessenger = requireNotNull(intent.extras)
                .getParcelable<Messenger>(EXTRA_SUBSCRIPTION_MESSENGER)
                ?: throw IllegalArgumentException("Subscription Messenger is not passed to WaaS Service")
            // Every start intent builds a new component, replacing any earlier one.
            component = WaaSServiceComponent(this, requireNotNull(config))
            component.responseMessageSender.setReceiver(subscriptionMessenger)
            LocalLogger.v("<<<<<<<<<<<<SERVICE_START")
            // Init is sent on the command Messenger before the starter is told that the service
            // has started.
            val commandMessage: Message = Message.obtain().apply {
                data = bundleOf("com.belbero.waas/CommandExecutor/command" to ServiceCommand.Init)
            }
            component.commandMessenger.send(commandMessage)
            val replyTo = requireNotNull(intent.extras)
                .getParcelable<Messenger>(EXTRA_SERVICE_STARTED_MESSENGER)
                ?: throw IllegalArgumentException("Service started messenger is not passed to WaaS Service")

            // Notifies the starter that the service has started
            replyTo.send(Message.obtain().apply {
                what = 2341
            })
        }
        return START_NOT_STICKY
    }

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped by applyLocale before the superclass stores it, so later
        // lookups through this service's context use the wrapped context.
        super.attachBaseContext(base.applyLocale())
        LocalLogger.v("LOCALE @ ${javaClass.simpleName} → ${Locale.getDefault().displayLanguage}")
    }

    override fun onBind(intent: Intent?): IBinder = component.commandMessageDispatcher.getBinder()
}
