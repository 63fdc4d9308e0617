package com.belbero.waas.service.command

import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

/**
 * This class
 *  -> provides a Messenger for receiving [ServiceCommand]s
 *  -> Initializes a coroutine context responsible for launching command jobs
 */
internal class CommandMessageDispatcher(
    private val waaSErrorHandler: WaaSErrorHandler,
    parentContext: CoroutineContext,
    private val commandTraceIdCache: CommandTraceIdCache,
    private val commandJobLauncher: CommandJobLauncher
) : Handler(MessengerThread.looper()) {

    private val messenger = Messenger(this)
    private val commandChannel = Channel<ServiceCommand>(Channel.RENDEZVOUS)

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        waaSErrorHandler.handle(WaaSGeneralException(exception))
    }

    /**
     * Cancelling the parent's job cancels this scope too, and Dispatchers.Default replaces any
     * parent dispatcher.
     */
    private val scope = CoroutineScope(
        parentContext +
                Dispatchers.Default +
                SupervisorJob(parentContext[Job]) +
                CoroutineName("CommandMessageDispatcherJob") +
                exceptionHandler
    )

    /**
     * Must stay below the property initializers, which run first, so the channel and scope already
     * exist when the loop starts.
     */
    init {
        observeCommands()
    }

    /**
     * Returns binder of [messenger]
     *
     * **[messenger] must be the only one to send [ServiceCommand]s to [handleMessage]**
     */
    fun getBinder(): IBinder = messenger.binder

    override fun handleMessage(msg: Message) {
        // Reads from a copy, since the looper recycles the original message once handleMessage
        // returns.
        val message = Message.obtain(msg)
        // Messages without a command are dropped. Sending on a rendezvous channel suspends until
        // the loop receives, so it runs in a coroutine rather than blocking the looper thread.
        dispatchCommand(message)?.let { scope.launch { commandChannel.send(it) } }
    }

    /**
     * Launches new job for this [commandChannel] that will listen to channel and launch new command jobs
     */
    private fun observeCommands() {
        scope.launch {
            for (command in commandChannel) {
                // A command whose equal is already cached with a trace id is skipped, so
                // duplicates are ignored while one is running.
                if (commandTraceIdCache.getTraceIdFor(command) != null) continue

                // Each command gets its own child job so the loop keeps receiving. Under the
                // SupervisorJob, one failure doesn't cancel its siblings.
                launch { commandJobLauncher.launch(command) }
            }
        }
    }

    /**
     * This method
     * -> extracts [ServiceCommand] from given [msg]
     *
     * @return [ServiceCommand] or null if there is no [ServiceCommand] in [msg]
     */
    private fun dispatchCommand(msg: Message): ServiceCommand? {
        try {
            return msg.data.getParcelable(COMMAND)
        } catch (exception: ClassCastException) {
            waaSErrorHandler.handle(WaaSGeneralException(exception))
        }

        return null
    }

    companion object {
        const val COMMAND = "com.belbero.waas/CommandExecutor/command"
    }
}
