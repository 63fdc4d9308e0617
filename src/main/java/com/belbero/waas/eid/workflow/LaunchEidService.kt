package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDServiceLauncher
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Launches the eID service and returns result.
 */
internal class LaunchEidService(val flow: TransportPinFlow) {
    suspend operator fun invoke(): WaaSResult<CommandExecutor> {
        // The launcher's result is returned unchanged to the caller.
        return flow.eidServiceLauncher.launch()
    }
}
