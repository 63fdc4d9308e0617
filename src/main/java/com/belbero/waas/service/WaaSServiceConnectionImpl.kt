/*
 * Holds service commands until a binder connects, then sends each one as a Message to that
 * binder's Messenger. The connect and disconnect callbacks set or clear the messenger and signal a
 * channel that waiting commands suspend on. All work runs in AppScope coroutines.
 */
package com.belbero.waas.service

import android.content.ComponentName
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.service.command.ServiceCommand
import com.belbero.waas.utils.AppScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class WaaSServiceConnectionImpl : WaaSServiceConnection {

    private var messenger: Messenger? = null

    /**
     * Conflated, so it holds at most one connect signal; repeated connects never queue extra
     * signals.
     */
    private val channel = Channel<Unit>(Channel.CONFLATED)

    override fun executeCommand(command: ServiceCommand) {
        AppScope.launch {
            val msg = Message.obtain()
            msg.data = bundleOf("com.belbero.waas/CommandExecutor/command" to command)

            // Wait until the service binder is available
            if (messenger == null) {
                channel.receive()
                // Pass the signal on so other waiting commands resume as well.
                channel.trySend(Unit)
            }

            messenger?.send(msg)
            LocalLogger.d("Executing Command [Message: $msg]")
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        AppScope.launch {
            messenger = Messenger(service)
            channel.send(Unit)
            LocalLogger.d("Service Binder is Ready")
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        AppScope.launch {
            messenger = null
            // Drops any unconsumed connect signal, so commands issued after a disconnect wait for
            // the next connect.
            channel.tryReceive()
        }
    }
}
