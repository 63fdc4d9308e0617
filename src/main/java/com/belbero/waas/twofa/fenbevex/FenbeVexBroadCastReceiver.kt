/*
 * Turns local broadcasts about transaction events into values on a coroutine channel. One
 * process-wide instance registers its receiver when it is created, with a filter built from the
 * keys of the action map. Each matching broadcast is mapped to an enum value and sent from its own
 * coroutine. A caller suspends in awaitFenbeVexAction until the next value arrives.
 */
package com.belbero.waas.twofa.fenbevex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenbevex.sobsa.core.utils.Constants
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Listener that turns FenbeVex local broadcasts into FenbeVexAction values handed one at a time to
 * awaitFenbeVexAction.
 */
internal class FenbeVexBroadCastReceiver private constructor(context: Context, parentContext: CoroutineContext) {

    companion object {
        private var instance: FenbeVexBroadCastReceiver? = null
        /**
         * Locks on the companion so concurrent callers share one instance; once it exists, later
         * calls ignore the context and parentContext they pass.
         */
        fun newInstance(context: Context, parentContext: CoroutineContext) = synchronized(this) {
            if (instance == null) {
                instance = FenbeVexBroadCastReceiver(context, parentContext)
            }
            instance!!
        }
    }

    /**
     * Child of any Job in parentContext, so cancelling the parent cancels pending sends, while one
     * failed send leaves the others running.
     */
    private val job = SupervisorJob(parentContext[Job])
    private val scope = CoroutineScope(parentContext + Dispatchers.Default + job)

    /**
     * Unbuffered: each send suspends until a receiver takes the value, which is why sends run in
     * launched coroutines rather than in onReceive itself.
     */
    private val actionChannel = Channel<FenbeVexAction>()

    /**
     * These keys also form the intent filter, and an action with no entry here is dropped.
     */
    private val actions: Map<String, FenbeVexAction> = mapOf(
        Constants.BROADCAST_ACTION_TRANSACTION_FAILED to FenbeVexAction.TRANSACTION_FAILED,
        Constants.BROADCAST_ACTION_TRANSACTION_BLOCKED to FenbeVexAction.TRANSACTION_BLOCKED,
        Constants.BROADCAST_ACTION_TRANSACTION_WILL_START to FenbeVexAction.TRANSACTION_WILL_START,
        Constants.BROADCAST_ACTION_TRANSACTION_CANCELLED to FenbeVexAction.TRANSACTION_CANCELLED,
        Constants.BROADCAST_ACTION_TRANSACTION_SUCCESS to FenbeVexAction.TRANSACTION_SUCCESS,
        Constants.BROADCAST_ACTION_TRANSACTION_PIN_FORGOTTEN to FenbeVexAction.TRANSACTION_PIN_FORGOTTEN,
    )

    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return

            val action = intent.action?.let { actions[it] } ?: return
            sendAction(action)
        }
    }

    init {
        LocalBroadcastManager.getInstance(context)
            .run {
                val intentFilter = IntentFilter().apply {
                    actions.keys.forEach { safeAction ->
                        addAction(safeAction)
                    }
                }
                registerReceiver(broadCastReceiver, intentFilter)
            }
    }

    private fun sendAction(action: FenbeVexAction) {
        scope.launch {
            actionChannel.send(action)
        }
    }

    /**
     * Suspends until the next broadcast action arrives, and each value goes to only one caller.
     */
    suspend fun awaitFenbeVexAction(): FenbeVexAction = actionChannel.receive()

    enum class FenbeVexAction {
        TRANSACTION_FAILED,
        TRANSACTION_BLOCKED,
        TRANSACTION_WILL_START,
        TRANSACTION_CANCELLED,
        TRANSACTION_SUCCESS,
        TRANSACTION_PIN_FORGOTTEN
    }
}
