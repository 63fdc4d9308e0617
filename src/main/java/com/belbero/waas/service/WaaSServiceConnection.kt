/*
 * Adds command execution to Android's ServiceConnection, taking each ServiceCommand to run.
 */
package com.belbero.waas.service

import android.content.ServiceConnection
import com.belbero.waas.service.command.ServiceCommand

public interface WaaSServiceConnection: ServiceConnection {
    public fun executeCommand(command: ServiceCommand)
}
