package com.belbero.waas.eid

import com.belbero.waas.eid.workflow.CommandExecutor
import com.belbero.waas.utils.errorhandling.WaaSResult

/** Interface to start and stop the eID workflow launcher. */
interface EIDServiceLauncher {
    /** Launches a new session. */
    suspend fun launch(): WaaSResult<out CommandExecutor>

    /** Stops the eID workflow launcher. */
    suspend fun stop()
}
